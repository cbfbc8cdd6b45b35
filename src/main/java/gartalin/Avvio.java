package gartalin;

import javax.swing.JFrame;

/* avvio del programma: apre la finestra con lo schermo */
public class Avvio {

	public static void main(String[] args) {
		// Closing the window ends the whole program instead of just hiding it.
		JFrame finestra = new JFrame("gartalin");
		finestra.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		finestra.add(new Schermo());
		finestra.pack();
		finestra.setVisible(true);
	}

}
