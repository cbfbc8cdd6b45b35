/*
 * Shows a Swing panel where the user picks an EPUB file, runs EpubCheck on it and reads the
 * results in a scrolling text area. Every button reports to actionPerformed, which sends the click
 * on by its source. "Scegli" opens the chooser and stores the file, testa validates it, and
 * resetta clears it. The enabled state of the buttons sets the order: choose, then test, then
 * start a new test.
 */
package gartalin;

import com.adobe.epubcheck.api.EpubCheck;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Schermo extends JPanel implements ActionListener {

	private JPanel			sopra;
	private JPanel			centro;
	private JPanel	 		sotto;
	private JButton			scelta;
	private JButton			test1, nuovoTest;
	private final JFileChooser      fc;
	private JTextField		nome;
	private JTextArea		risultato;

	private EpubCheck		check;					/* oggetto per il trattamento del controllo */
	/**
	 * The EPUB being worked on: null until a file is chosen, and set back to null by resetta.
	 */
	private File 			file;					/* oggetto per il trattamento dati */


	public Schermo() {

		setPreferredSize(new Dimension(500, 600));
		setFocusable(true);
		setLayout(new BorderLayout());		/* imposta un border layout per il JPanel */

		creaGUI();

		fc = new JFileChooser();
		fc.setFileFilter(new Filtro());
		// With accept-all turned off, Filtro is the chooser's only filter.
		fc.setAcceptAllFileFilterUsed(false);

	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	private void creaGUI() {

		sopra = new JPanel();   													/* pannello superiore con pulsante e campo nome */
		scelta = new JButton("Scegli");
		scelta.addActionListener(this);
		nome = new JTextField(30);
		nome.setEditable(false);
		nome.setText("Seleziona uno EPUB");

		sopra.add(scelta);
		sopra.add(nome);

		centro = new JPanel();		/* pannello centrale con pulsanti di controllo */

		test1 = new JButton("EpubCheck 3.0.1");
		test1.addActionListener(this);
		// Both control buttons start disabled, so no test can run before a file is chosen.
		test1.setEnabled(false);

		nuovoTest = new JButton("Nuovo test");
		nuovoTest.addActionListener(this);
		nuovoTest.setEnabled(false);

		centro.add(test1);
		centro.add(nuovoTest);

		sotto = new JPanel();		/* pannello inferiore con risultati dei test */

		risultato = new JTextArea();
		risultato.setEditable(false);
		risultato.setLineWrap(true);
		risultato.setWrapStyleWord(true);
		risultato.setText("Clicca il pulsante \"Scegli\" per selezionare il file EPUB da sottoporre al test di gartalin.\n");

		JScrollPane area = new JScrollPane(risultato);
		area.setPreferredSize(new Dimension(400, 500));

		sotto.add(area);

		add(sopra, BorderLayout.PAGE_START);
		add(centro, BorderLayout.CENTER);
		add(sotto, BorderLayout.PAGE_END);
	}

	private void testa() {
		/* testa la compatibilità del file con EpubCheck */
		Responso responso = new Responso(risultato);

		// Each call makes a new Responso, so the counts read below come from this run only.
		check = new EpubCheck(file, responso);

		if(check.validate())
			risultato.append("\nNessun errore nel file " + file.getName() + "\nEpubCheck superato.\n");
		else {

			// The counts are read only when validate returns false.
			int errori = responso.getErrorCount();
			int avvisi = responso.getWarningCount();

			if (errori > 0) {
				// Picks singular or plural wording: 1 gives "un errore", 3 gives "3 errori".
				if(errori == 1)
					risultato.append("\nIl file presenta un errore: verifica non superata.\n");
				else
					risultato.append("\nIl file presenta " + errori + " errori: verifica non superata.\n");
			}

			if (avvisi > 0) {
				// Warnings are also reported as a failed check.
				if(avvisi == 1)
					risultato.append("\nIl file presenta un avvertimento: verifica non superata.\n");
				else
					risultato.append("\nIl file presenta " + avvisi + " avvertimenti: verifica non superata.\n");
			}

		}

	}

	private void resetta() {

		// test1 is not disabled here, so a later click on it is dropped by the file != null check
		// in actionPerformed.
		file = null;
		nome.setText("Seleziona un EPUB");
		scelta.setEnabled(true);
		nuovoTest.setEnabled(false);
		risultato.setText("Clicca il pulsante \"Scegli\" per selezionare il file EPUB da testare.\n");

	}

	public void actionPerformed(ActionEvent evt) {

		if(evt.getSource() == scelta) {
			// The dialog is modal, and only APPROVE_OPTION changes state; cancelling leaves the
			// panel as it was.
			int returnVal = fc.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				file = fc.getSelectedFile();

				nome.setText(file.getName());
				// Locks the choice until "Nuovo test" resets the panel.
				scelta.setEnabled(false);
				test1.setEnabled(true);
				nuovoTest.setEnabled(true);
				risultato.append("Clicca sul pulsante \"EpubCheck\" per avviare il test di gartalin sul file " + file.getName() + ".\n\n");
			}
		}

		else if((evt.getSource() == test1) && (file != null)) {
			testa();
			// After one run test1 turns off, so the same file can't be tested again without a
			// reset.
			test1.setEnabled(false);
			nuovoTest.setEnabled(true);
		}

		else if(evt.getSource() == nuovoTest)
			resetta();

	}

}
