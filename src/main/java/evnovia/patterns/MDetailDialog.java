package evnovia.patterns;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import evnovia.MAssertion;
import evnovia.MButton;
import evnovia.MDialog;
import evnovia.MUtilities;
import evnovia.buttons.MCancelButton;
import evnovia.buttons.MCloseButton;
import evnovia.buttons.MValidateButton;

/**
 * Fen&ecirc;tre de dialog cr&eacute;e pour un {@link MMasterDetailPanel}
 * Cette fen&ecirc;tre contient un panneau central ({@link MMasterDetailPanel#getDetailPanel()}) et en bas
 * le bouton valider (ValidateButton) et le bouton cancel (CancelButton)
 * @see MMasterDetailPanel
 * @see MDetailInternalFrame
 */
public class MDetailDialog extends MDialog {
  private static final long serialVersionUID = 1;

  /**
   * These handlers are shared by all dialogs. Each event is routed to the dialog that owns its
   * source.
   */
  private static final ActionHandler ACTION_HANDLER = new ActionHandler();
  private static final WindowHandler WINDOW_HANDLER = new WindowHandler();
  private static final FlowLayout BUTTONS_FLOW_LAYOUT = new FlowLayout(FlowLayout.RIGHT);

  /** Le bouton valider */
  protected MButton validateButton;
  /** Le bouton cancel */
  protected MButton cancelButton;
  /** le panel contenant les boutons */
  private JPanel buttonsPanel;
  /** le panel maitre-detail parent */
  private MMasterDetailPanel masterDetailPanel;

  /**
   * Cr&eacute;e une fen&ecirc;tre de dialogue attach&eacute;e &agrave; la fenetre
   * @param parent EST la fen&ecirc;tre parente
   * @param title EST le titre de la fenetre
   */
  public MDetailDialog(Dialog parent, String title) {
    // Detail dialogs are always modal.
    super(parent, title, true);
  }

  /**
   * Cr&eacute;e une fen&ecirc;tre de dialogue attach&eacute;e &agrave; la fenetre
   * @param parent EST le composant parent attach&eacute;
   * @param title EST le titre de la fenetre
   */
  public MDetailDialog(Frame parent, String title) {
    super(parent, title, true);
  }

  /**
   * Action lors du clic sur les boutons valider ou cancel
   * MDetailDialog ne g&egrave;re pas les actions du validate et cancel,
   * mais appelle {@link #masterDetailPanel MasterDetailPanel} pour traiter l'appui sur ces boutons.
   * @param event Evenement de l'appui du clic sur un bouton.
   */
  protected void actionPerformed(ActionEvent event) {
    // Events from any other source are ignored.
    Object source = event.getSource();
    if (source == validateButton) {
      getMasterDetailPanel().actionSave();
    } else if (source == cancelButton) {
      getMasterDetailPanel().actionCancel();
    }
  }

  /**
   * The owner is the window that holds the panel. A panel outside any Frame or Dialog gets an
   * owner-less dialog.
   */
  public static MDetailDialog createDetailDialog(MMasterDetailPanel masterDetailPanel, String title) {
    MAssertion.preCondition(masterDetailPanel != null, "masterDetailPanel ne peut \u00eatre null");
    Window window = SwingUtilities.windowForComponent(masterDetailPanel);
    MDetailDialog detailDialog;
    if (window instanceof Frame) {
      detailDialog = new MDetailDialog((Frame) window, title);
    } else if (window instanceof Dialog) {
      detailDialog = new MDetailDialog((Dialog) window, title);
    } else {
      detailDialog = new MDetailDialog((Frame) null, title);
    }
    // Must be set before prepare(), which reads the panel's detail panel and actions.
    detailDialog.masterDetailPanel = masterDetailPanel;
    detailDialog.prepare();
    return detailDialog;
  }

  protected JPanel getButtonsPanel() {
    if (buttonsPanel == null) {
      buttonsPanel = new JPanel(BUTTONS_FLOW_LAYOUT);
      buttonsPanel.setOpaque(false);
    }
    return buttonsPanel;
  }

  public MMasterDetailPanel getMasterDetailPanel() {
    return masterDetailPanel;
  }

  /**
   * Pr&eacute;pare la fen&ecirc;tre et remplit le <code>contentPane</code> avec
   * le panneau central du masterDetailPanel et la liste de boutons.
   */
  protected void prepare() {
    // Closing only hides the dialog. The close itself is turned into a cancel by the window
    // handler.
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    addWindowListener(WINDOW_HANDLER);

    // le ContentPane utilise un BorderLayout
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    // Clears whatever the content pane held before the detail panel and buttons are placed.
    contentPane.removeAll();

    JPanel buttonsPanel = getButtonsPanel();

    JPanel detailPanel = getMasterDetailPanel().getDetailPanel();

    // bouton valider seulement si l'action de validation est active
    if ((getMasterDetailPanel().getActions() & MMasterPanel.ACTION_VALIDATE) != 0) {
      // /////////////////////// Validate Button ////////////////////////
      validateButton = new MValidateButton();
      validateButton.addActionListener(ACTION_HANDLER);
      buttonsPanel.add(validateButton);
      cancelButton = new MCancelButton();
    } else {
      // Without a validate button, the single button is a close button, yet it still triggers
      // actionCancel.
      cancelButton = new MCloseButton();
    }
    // /////////////////////// Cancel Button ////////////////////////
    cancelButton.addActionListener(ACTION_HANDLER);
    buttonsPanel.add(cancelButton);

    // on met les composants dans le contentPane
    contentPane.add(detailPanel, BorderLayout.CENTER);
    contentPane.add(buttonsPanel, BorderLayout.SOUTH);

    // taille de la fenetre par defaut
    if (detailPanel.getLayout() == null) {
      detailPanel.setPreferredSize(detailPanel.getSize());
    }
    pack();
    setResizable(false);
  }

  protected void windowClosing(WindowEvent event) {
    // Traitement de la fermeture de la fen&ecirc;tre
    getMasterDetailPanel().actionCancel();
  }

  private static class WindowHandler extends WindowAdapter {
    public void windowClosing(WindowEvent event) {
      if (event.getSource() instanceof MDetailDialog) {
        ((MDetailDialog) event.getSource()).windowClosing(event);
      }
    }
  }

  private static class ActionHandler implements ActionListener {
    /**
     * Gestionnaire de l'evenement appui sur les boutons de cette detailDialog :
     * transmet l'evenement a la detailDialog parente du bouton.
     * @param event (ActionEvent) EST l'appui sur un bouton
     */
    public void actionPerformed(ActionEvent event) {
      // Assumes the button sits inside an MDetailDialog. The owning dialog is found by walking up
      // the component's parents.
      if (event.getSource() instanceof Component) {
        // // recherche du parent de type MDetailDialog
        MDetailDialog detailDialog = (MDetailDialog) MUtilities.getAncestorOfClass(
          MDetailDialog.class, (Component) (event
            .getSource()));
        detailDialog.actionPerformed(event);
      }
    }
  }
}
