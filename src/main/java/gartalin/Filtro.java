package gartalin;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/* filtro del selettore: mostra solo le cartelle e i file EPUB */
public class Filtro extends FileFilter {

	public boolean accept(File f) {
		// Folders must pass so the user can browse into them; the extension check ignores case.
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".epub");
	}

	public String getDescription() {
		return "File EPUB (*.epub)";
	}

}
