/*
 * Adapts EpubCheck's report to the window: each message becomes one appended line in the results
 * area. The info, generate and initialize hooks do nothing; generate always returns 0.
 */
package gartalin;

import com.adobe.epubcheck.api.EPUBLocation;
import com.adobe.epubcheck.api.MasterReport;
import com.adobe.epubcheck.messages.Message;
import com.adobe.epubcheck.util.FeatureEnum;

import javax.swing.JTextArea;

/* rapporto di EpubCheck: scrive ogni messaggio nell'area dei risultati, MasterReport conta errori e avvertimenti */
public class Responso extends MasterReport {

	private JTextArea		area;

	public Responso(JTextArea area) {
		this.area = area;
	}

	public void message(Message messaggio, EPUBLocation posizione, Object... argomenti) {
		// Line layout is severity, path, line and column in parentheses, then the message filled
		// with its arguments, e.g. "ERROR n.xhtml (1, 5): ...".
		area.append(messaggio.getSeverity() + " " + posizione.getPath() + " (" + posizione.getLine() + ", " + posizione.getColumn() + "): " + messaggio.getMessage(argomenti) + "\n");
	}

	public void info(String percorso, FeatureEnum caratteristica, String valore) {
	}

	public int generate() {
		return 0;
	}

	public void initialize() {
	}

}
