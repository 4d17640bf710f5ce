/*
 * Static helpers shared across the application. Errors enter through handleException, which shows
 * an MException in a box with OK only and sends anything else to handleError; handleError prints
 * the stack trace and builds a non-modal option pane whose Details and clipboard buttons keep the
 * same dialog open. Help and native documents are opened by launching an external command through
 * openDocument. wordWrap formats the error message text, and the nested button classes each hand
 * their own class to MButton.
 */
package evnovia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
 * Méthodes utilitaires d'EvnoVia : gestion centrale des erreurs, recherche
 * d'ancêtres, aide en ligne, et les boutons des menus d'édition.
 */
public final class MUtilities {

  /** largeur par défaut (en caractères) du découpage des lignes */
  private static final int DEFAULT_WRAP_WIDTH = 60;

  /**
   * Constructeur privé, classe utilitaire.
   */
  private MUtilities() {}

  /**
   * Retourne l'ancêtre le plus proche de la classe donnée, fenêtres comprises.
   * @param c classe cherchée
   * @param comp composant de départ, peut être null
   * @return l'ancêtre ou null s'il n'y en a pas
   */
  public static Container getAncestorOfClass(Class c, Component comp) {
    // A null class or component returns null directly instead of reaching SwingUtilities.
    return (comp == null || c == null) ? null : SwingUtilities.getAncestorOfClass(c, comp);
  }

  /**
   * @return le composant qui détient le focus permanent, ou null
   */
  public static Component getPermanentFocusOwner() {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
  }

  /**
   * Affiche une erreur système : message, détails (la pile d'appels) et copie
   * dans le presse-papiers. La boîte n'est pas modale, l'appel retourne aussitôt.
   * @param t l'erreur
   */
  public static void handleError(Throwable t) {
    // The trace is printed first so it reaches standard error even when no dialog can be shown.
    printStackTrace(t);
    showErrorBox(MParameters.SYSTEM_ERROR_TITLE, t, true);
  }

  /**
   * Affiche une exception : une MException (erreur exploitable par le programme)
   * donne la boîte 'Erreur' avec son message, les autres sont des erreurs système.
   * @param e l'exception
   */
  public static void handleException(Exception e) {
    if (e instanceof MException) {
      showErrorBox(MParameters.ERROR_TITLE, e, false);
    } else {
      handleError(e);
    }
  }

  /**
   * Boîte de dialogue d'erreur non modale.
   */
  private static void showErrorBox(String title, final Throwable t, boolean details) {
    // In a headless environment no dialog can be created, so only the title and the throwable's
    // toString are printed.
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println(title + " : " + t);
      return;
    }
    final String trace = getStackTrace(t);
    // Falls back to toString for an exception thrown without a message, so the box is never empty.
    String message = (t.getMessage() != null) ? t.getMessage() : t.toString();
    // The order matters: the listener recognises Details as options[1] and clipboard as
    // options[2]. An MException passes details as false and gets only OK.
    final Object[] options = details
      ? new Object[] { MParameters.ERROR_OK, MParameters.ERROR_DETAILS, MParameters.ERROR_CLIPBOARD }
      : new Object[] { MParameters.ERROR_OK };
    // The message is wrapped at the default width of 60 characters so a long message does not
    // stretch the dialog sideways.
    final JOptionPane pane = new JOptionPane(wordWrap(message, -1, null), JOptionPane.ERROR_MESSAGE,
        JOptionPane.DEFAULT_OPTION, null, options, options[0]);
    final JDialog dialog = pane.createDialog(null, title);
    // Made non-modal after creation so setVisible returns at once and the caller goes on running.
    dialog.setModal(false);
    pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        Object value = event.getNewValue();
        // The reset at the end of this listener fires it again with UNINITIALIZED_VALUE; ignoring
        // that value prevents an endless loop.
        if (value == JOptionPane.UNINITIALIZED_VALUE) return;
        if (options.length > 1 && value == options[1]) {
          JTextArea area = new JTextArea(trace);
          area.setEditable(false);
          JScrollPane scrollPane = new JScrollPane(area);
          scrollPane.setPreferredSize(new Dimension(500, 200));
          // The trace appears in a 500x200 scrollable area below the message, and pack grows the
          // dialog to fit it.
          dialog.getContentPane().add(scrollPane, BorderLayout.SOUTH);
          dialog.pack();
        } else if (options.length > 2 && value == options[2]) {
          Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(trace), null);
        } else {
          // OK, or any other value such as the one set when the window is closed, disposes the
          // dialog and skips the reset.
          dialog.dispose();
          return;
        }
        // Without this reset, pressing the same button twice would not change the property and
        // fire no event. The dialog is shown again because the option pane hides its dialog once a
        // choice is made.
        pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
        dialog.setVisible(true);
      }
    });
    dialog.setVisible(true);
  }

  /**
   * Renders the full stack trace, causes included, into a string used by both the Details area and
   * the clipboard.
   */
  private static String getStackTrace(Throwable t) {
    StringWriter writer = new StringWriter();
    t.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }

  /**
   * Affiche la pile d'appels sur la sortie d'erreur.
   * @param t l'erreur
   */
  public static void printStackTrace(Throwable t) {
    t.printStackTrace();
  }

  /**
   * Appel l'aide en ligne : le document est ouvert par l'explorateur natif
   * (MParameters.NATIVE_EXPLORER), à travers MParameters.HELP_DOCUMENT_URL quand
   * cette URL est configurée.
   * @param helpFile nom ou identifiant du fichier d'aide
   */
  public static void showHelpDocument(String helpFile) {
    // When HELP_DOCUMENT_URL is set, format receives helpFile as its only argument. Otherwise the
    // help file name is passed unchanged as the document.
    String document = (MParameters.HELP_DOCUMENT_URL != null)
      ? MParameters.HELP_DOCUMENT_URL.format(new Object[] { helpFile })
      : helpFile;
    try {
      openDocument(MParameters.NATIVE_EXPLORER, document);
    } catch (IOException e) {
      // A launch failure is reported through the system error box, not thrown to the caller.
      handleError(e);
    }
  }

  /**
   * Lance la commande native donnée sur le document (fichier ou URL). Sous Windows,
   * elle passe par l'interpréteur de commandes (cmd /c) : "start", la commande par
   * défaut, en est une commande interne et non un programme.
   * @param command commande, par exemple MParameters.NATIVE_EXPLORER
   * @param document le document
   * @return le processus lancé
   * @exception IOException si la commande ne peut être lancée
   */
  public static Process openDocument(String command, String document) throws IOException {
    List args = new ArrayList();
    // An absent os.name property defaults to the empty string, which counts as non-Windows, so no
    // cmd prefix is added.
    if (System.getProperty("os.name", "").startsWith("Windows")) {
      args.add("cmd");
      args.add("/c");
    }
    // The command is split on whitespace into separate arguments, while the document is always
    // added as one last argument, spaces included.
    StringTokenizer tokenizer = new StringTokenizer(command);
    while (tokenizer.hasMoreTokens()) args.add(tokenizer.nextToken());
    args.add(document);
    // The process is returned without waiting for it; its streams are left to the caller.
    return Runtime.getRuntime().exec((String[]) args.toArray(new String[args.size()]));
  }

  /**
   * Quitte l'application.
   * @param status code de sortie
   */
  public static void exit(int status) {
    System.exit(status);
  }

  /**
   * Découpe le texte en lignes d'au plus width caractères, aux espaces. Les
   * retours à la ligne existants sont gardés.
   * @param text texte
   * @param width largeur en caractères, -1 pour la largeur par défaut
   * @param newLine séparateur de lignes, null pour "\n"
   * @return le texte découpé
   */
  public static String wordWrap(String text, int width, String newLine) {
    if (text == null) return null;
    // Any width of zero or below, not only -1, selects the default of 60.
    if (width <= 0) width = DEFAULT_WRAP_WIDTH;
    if (newLine == null) newLine = "\n";
    StringBuffer result = new StringBuffer();
    // The -1 limit keeps trailing empty pieces, so "a\n" comes back as "a" followed by newLine.
    // CRLF, CR and LF are all replaced by newLine.
    String[] lines = text.split("\r\n|\r|\n", -1);
    for (int i = 0; i < lines.length; i++) {
      if (i > 0) result.append(newLine);
      String line = lines[i];
      while (line.length() > width) {
        // Looks for the last space at or before index width. With width 10, "hello world again"
        // cuts at 5 and emits "hello"; the rest, "world again", is 11 characters, cuts at 5 again,
        // and gives hello, world, again on three lines.
        int cut = line.lastIndexOf(' ', width);
        // If no space is in range, or the only one is at index 0, the line is cut hard at width so
        // every pass shortens it.
        if (cut <= 0) cut = width;
        result.append(line.substring(0, cut)).append(newLine);
        // trim drops the space at the cut and any spaces around the remainder, so continuation
        // lines never start with a blank.
        line = line.substring(cut).trim();
      }
      result.append(line);
    }
    return result.toString();
  }

  /**
   * Crée un nouveau document du type que crée le champ lui-même.
   * @param field champ
   * @return un nouveau document
   */
  public static Document createDefaultModel(MTextField field) {
    // Delegates to the field's own createDefaultModel, so the caller gets a fresh document of the
    // same type the field would build for itself.
    return field.createDefaultModel();
  }

  /**
   * Renderer de liste public, pour les sous-classes hors du package.
   */
  public static class DefaultListCellRenderer extends MDefaultListCellRenderer {
    private static final long serialVersionUID = 1L;

    public DefaultListCellRenderer() {
      super();
    }
  }

  /** Boutons des menus d'édition, configurés dans MParameters par leur classe. */
  public static class CutButton extends MButton {
    private static final long serialVersionUID = 1L;
    public CutButton() { super(CutButton.class); }
  }

  public static class CopyButton extends MButton {
    private static final long serialVersionUID = 1L;
    public CopyButton() { super(CopyButton.class); }
  }

  public static class PasteButton extends MButton {
    private static final long serialVersionUID = 1L;
    public PasteButton() { super(PasteButton.class); }
  }

  public static class ClearButton extends MButton {
    private static final long serialVersionUID = 1L;
    public ClearButton() { super(ClearButton.class); }
  }

  public static class ClearAllButton extends MButton {
    private static final long serialVersionUID = 1L;
    public ClearAllButton() { super(ClearAllButton.class); }
  }

  public static class SelectAllButton extends MButton {
    private static final long serialVersionUID = 1L;
    public SelectAllButton() { super(SelectAllButton.class); }
  }

  public static class UndoButton extends MButton {
    private static final long serialVersionUID = 1L;
    public UndoButton() { super(UndoButton.class); }
  }

  public static class RedoButton extends MButton {
    private static final long serialVersionUID = 1L;
    public RedoButton() { super(RedoButton.class); }
  }

  public static class DateTimeButton extends MButton {
    private static final long serialVersionUID = 1L;
    public DateTimeButton() { super(DateTimeButton.class); }
  }
}
