/*
 * Drives the real window from Avvio through its buttons and checks button states, the name field
 * and the result text. Each test opens a new window, writes small EPUB files into a temporary
 * folder and picks them through the file chooser, finding components by type and button label.
 */
package gartalin;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.*;
import java.nio.file.Files;
import java.util.zip.*;
import javax.swing.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/* prova i lavori con i pulsanti dello schermo; serve un display */
public class SchermoTest {

	/**
	 * Gives each test its own empty folder, deleted afterwards, so libro.epub never carries over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	private Frame finestra;
	private JFileChooser selettore;

	@Before
	public void apri() {
		Avvio.main(null);
		// Takes the last frame listed, expected to be the window Avvio.main has just opened.
		finestra = Frame.getFrames()[Frame.getFrames().length - 1];
	}

	/**
	 * Depth-first search for the first component of the given type. A non-null label is compared
	 * through a cast to AbstractButton, so it works only for button types.
	 */
	private static <T> T trova(Container c, Class<T> tipo, String testo) {
		for (Component x : c.getComponents()) {
			if (tipo.isInstance(x) && (testo == null || testo.equals(((AbstractButton) x).getText())))
				return tipo.cast(x);
			T t = x instanceof Container ? trova((Container) x, tipo, testo) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	private JButton pulsante(String testo) {
		return trova(finestra, JButton.class, testo);
	}

	private String nome() {
		return trova(finestra, JTextField.class, null).getText();
	}

	private String risultato() {
		return trova(finestra, JTextArea.class, null).getText();
	}

	private void clicca(String testo) throws Exception {
		// invokeAndWait runs the click on the event thread and returns only after its listeners
		// finish.
		SwingUtilities.invokeAndWait(() -> pulsante(testo).doClick());
	}

	/* clicca "Scegli" e sceglie il file nel selettore che si apre */
	private void scegli(File f) throws Exception {
		// Uses invokeLater because the open dialog is modal: the click does not return until a
		// file is chosen, so waiting on it here would block the test.
		SwingUtilities.invokeLater(() -> pulsante("Scegli").doClick());
		// Polls every 50 ms over showing windows until one holds a JFileChooser, with no timeout.
		for (selettore = null; selettore == null; Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && selettore == null)
					selettore = trova(w, JFileChooser.class, null);
		SwingUtilities.invokeAndWait(() -> {
			selettore.setSelectedFile(f);
			selettore.approveSelection();
		});
		// An empty task waits until events queued behind the approval, such as the rest of the
		// Scegli handler, have run.
		SwingUtilities.invokeAndWait(() -> {});
	}

	/**
	 * STORED entries need size and CRC set before putNextEntry, or ZipOutputStream rejects them.
	 * This keeps mimetype uncompressed.
	 */
	private static void voce(ZipOutputStream z, String nome, String testo) throws IOException {
		byte[] b = testo.getBytes();
		CRC32 crc = new CRC32();
		crc.update(b);
		ZipEntry e = new ZipEntry(nome);
		e.setMethod(ZipEntry.STORED);
		e.setSize(b.length);
		e.setCrc(crc.getValue());
		z.putNextEntry(e);
		z.write(b);
	}

	/* EPUB 3 minimo: la sola pagina è l'indice, più il corpo dato */
	private File epub(String corpo) throws IOException {
		File f = new File(cartella.getRoot(), "libro.epub");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			voce(z, "mimetype", "application/epub+zip");
			voce(z, "META-INF/container.xml", "<container version='1.0' xmlns='urn:oasis:names:tc:opendocument:xmlns:container'><rootfiles><rootfile full-path='p.opf' media-type='application/oebps-package+xml'/></rootfiles></container>");
			voce(z, "p.opf", "<package xmlns='http://www.idpf.org/2007/opf' version='3.0' unique-identifier='i'><metadata xmlns:dc='http://purl.org/dc/elements/1.1/'><dc:identifier id='i'>x</dc:identifier><dc:title>t</dc:title><dc:language>it</dc:language><meta property='dcterms:modified'>2026-01-01T00:00:00Z</meta></metadata><manifest><item id='n' href='n.xhtml' media-type='application/xhtml+xml' properties='nav'/></manifest><spine><itemref idref='n'/></spine></package>");
			voce(z, "n.xhtml", "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:epub='http://www.idpf.org/2007/ops'><head><title>t</title></head><body><nav epub:type='toc'><ol><li><a href='n.xhtml'>t</a></li></ol></nav>" + corpo + "</body></html>");
		}
		return f;
	}

	@Test
	public void avvio() {
		assertTrue(pulsante("Scegli").isEnabled());
		assertFalse(pulsante("EpubCheck 3.0.1").isEnabled());
		assertFalse(pulsante("Nuovo test").isEnabled());
		assertTrue(risultato().startsWith("Clicca il pulsante"));
	}

	@Test
	public void scelta() throws Exception {
		scegli(epub(""));
		// Checks the chooser's filter directly: the extension test ignores case, and folders stay
		// visible.
		assertTrue(selettore.accept(new File("A.EPUB")));
		assertFalse(selettore.accept(new File("a.txt")));
		assertTrue(selettore.accept(cartella.getRoot()));
		assertEquals("libro.epub", nome());
		assertTrue(pulsante("EpubCheck 3.0.1").isEnabled());
		assertTrue(risultato().endsWith("sul file libro.epub.\n\n"));
	}

	@Test
	public void verifica() throws Exception {
		scegli(epub(""));
		clicca("EpubCheck 3.0.1");
		assertTrue(risultato().endsWith("\nNessun errore nel file libro.epub\nEpubCheck superato.\n"));
	}

	/* un'immagine che manca, poi un file che non è uno zip */
	@Test
	public void verificaConErrori() throws Exception {
		scegli(epub("<img src='a.png' alt=''/>"));
		clicca("EpubCheck 3.0.1");
		assertTrue(risultato().matches("(?s).*\nERROR n.xhtml \\(1, \\d+\\): [^\n]*\"a.png\".*\nIl file presenta un errore: verifica non superata.\n"));
		clicca("Nuovo test");
		// Plain text under an .epub name, so the error is reported against the file itself.
		scegli(Files.writeString(cartella.getRoot().toPath().resolve("testo.epub"), "testo").toFile());
		clicca("EpubCheck 3.0.1");
		assertTrue(risultato().contains("\nERROR testo.epub ("));
	}

	@Test
	public void nuovoTest() throws Exception {
		scegli(epub(""));
		clicca("Nuovo test");
		assertEquals("Seleziona un EPUB", nome());
		assertTrue(pulsante("Scegli").isEnabled());
		assertFalse(pulsante("Nuovo test").isEnabled());
	}

}
