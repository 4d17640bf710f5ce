package evnovia.patterns;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

import javax.swing.JInternalFrame;

import evnovia.MUtilities;

/**
 * Contrôleur de navigation.
 *
 */
public abstract class MNavController {
    /**
     * A single desktop pane, created when the class loads, is shared by every controller.
     */
    private static final MDesktopPane DESKTOP_PANE = new MDesktopPane();
    /**
     * Written only by the key listener below; read through isControlDown.
     */
    private static boolean controlDown;

    /**
     * Constructeur protected.
     */
    protected MNavController() {
    }

    /**
     * Retourne vrai si la touche CTRL est enfoncée.
     *
     * @return vrai si la touche CTRL est enfoncée.
     */
    static boolean isControlDown() {
        return controlDown;
    }

    /**
     * Retourne le Desktop Pane.
     *
     * @return Desktop Pane.
     */
    protected static MDesktopPane getDesktopPane() {
        return DESKTOP_PANE;
    }

    /**
     * Retourne la frame détail.
     *
     * @param detailPanelClass classe du panel détail.
     * @param object objet associé à la frame.
     *
     * @throws Exception si le panel n'a pu être instancié correctement.
     *
     * @return frame détail.
     */
    protected static MDetailInternalFrame getDetailFrame(Class detailPanelClass,
            Object object) throws Exception {
        MDetailInternalFrame frame = getDetailFrame(detailPanelClass);

        // Màj si autorisé à changer de données.
        if (frame.couldCloseOrReload()) {
            frame.setObject(object);
            frame.reload();
        }

        return frame;
    }

    /**
     * Retourne la frame détail.
     *
     * @param detailPanelClass classe du panel détail à ajouter.
     *
     * @throws Exception si le panel n'a pu être instancié correctement.
     *
     * @return frame détail.
     */
    protected static MDetailInternalFrame getDetailFrame(Class detailPanelClass)
            throws Exception {
        MDetailInternalFrame frame = (MDetailInternalFrame)getDesktopPane()
                .getInternalFrame(detailPanelClass.getName());

        // Frames are reused by panel class name. While CTRL is held, a new frame is always created
        // even if one already exists.
        if (frame == null || isControlDown()) {
            frame = new MDetailInternalFrame(detailPanelClass);
            // A new frame is sized to fill the whole desktop pane.
            frame.setSize(getDesktopPane().getSize());
        }

        return frame;
    }

    /**
     * Retourne la frame maître.
     *
     * @param masterPanelClass classe du panel maître à ajouter.
     * @param reload si vrai et si la frame maître doit être réutilisée, le panel maître est rechargé.
     *
     * @return frame maître.
     */
    protected static MMasterInternalFrame getMasterFrame(Class masterPanelClass,
            boolean reload) {
        MMasterInternalFrame frame = (MMasterInternalFrame)getDesktopPane()
                .getInternalFrame(masterPanelClass.getName());

        if (frame == null || isControlDown()) {
            frame = new MMasterInternalFrame(masterPanelClass);
            frame.setSize(getDesktopPane().getSize());
        } else if (reload) {
            frame.getMasterPanel().reload();
        }

        return frame;
    }

    /**
     * Gère les exceptions.
     *
     * @param e exception.
     */
    protected static void handleException(Exception e) {
        MUtilities.handleException(e);
    }

    /**
     * Affiche une frame interne de détail.
     *
     * @param detailPanelClass classe du panel détail à ajouter.
     * @param object objet à consulter.
     *
     * @throws Exception si le panel n'a pas été instancié correctement.
     */
    protected static void showDetailFrame(Class detailPanelClass, Object object)
            throws Exception {
        showFrame(getDetailFrame(detailPanelClass, object));
    }

    /**
     * Affiche une frame interne.
     *
     * @param frame frame interne.
     */
    protected static void showFrame(JInternalFrame frame) {
        getDesktopPane().showInternalFrame(frame);
    }

    /**
     * Affiche une frame interne maître.
     *
     * @param masterClass class du panel maître à ajouter.
     */
    protected static void showMasterFrame(Class masterClass) {
        showFrame(getMasterFrame(masterClass, true));
    }

    static {
        // Suit l'état de la touche CTRL pour toute l'application.
        Toolkit.getDefaultToolkit()
                .addAWTEventListener(new AWTEventListener() {
                    // Registered once per application, so CTRL is tracked whichever component has
                    // focus.
                    public void eventDispatched(AWTEvent e) {
                        if (e instanceof KeyEvent) {
                            KeyEvent event = (KeyEvent)e;
                            int code = event.getKeyCode();

                            if (code == KeyEvent.VK_CONTROL) {
                                // KEY_PRESSED sets the flag. Any other event for the CTRL key,
                                // such as KEY_RELEASED, clears it.
                                controlDown = e.getID() == KeyEvent.KEY_PRESSED;
                            }
                        }
                    }
                }, AWTEvent.KEY_EVENT_MASK);
    }
}
