package evnovia.patterns;

import java.awt.Dimension;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.InternalFrameUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import evnovia.MTabbedPane;

/**
 * TabbedPane pour MDesktopPane : un onglet par JInternalFrame visible.
 * @see MDesktopPane
 */
class MDesktopTabbedPane extends MTabbedPane {
  /**
   * Tabs are rebuilt from the desktop's frames rather than restored, so this version number only
   * marks the serial form.
   */
  private static final long serialVersionUID = 1;

  /** le DesktopPane */
  private final MDesktopPane desktopPane;

  /**
   * When a frame becomes selected, its tab is selected too. This is deferred so it runs after the
   * frame has finished its own selection change, and skipped if the frame is no longer selected.
   */
  private final PropertyChangeListener frameSelectedPropertyChangeListener =
    new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      if ("selected".equals(event.getPropertyName())) {
        if (Boolean.TRUE.equals(event.getNewValue())) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              JInternalFrame frame = (JInternalFrame) event.getSource();
              if (frame.isSelected()) {
                setSelectedIndex(getIndexFromFrame(frame));
              }
            }
          });
        }
      }
    }
  };

  /**
   * A frame that closes loses its tab. Frames with no tab (index -1) are ignored.
   */
  private final PropertyChangeListener frameClosedPropertyChangeListener =
    new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      if ("closed".equals(event.getPropertyName())) {
        if (Boolean.TRUE.equals(event.getNewValue())) {
          int index = getIndexFromFrame((JInternalFrame) event.getSource());
          if (index != -1) {
            removeTabAt(index);
          }
        }
      }
    }
  };

  /**
   * Keeps the tab text equal to the frame title.
   */
  private final PropertyChangeListener frameTitlePropertyChangeListener = 
    new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      if ("title".equals(event.getPropertyName())) {
        int index =
          getIndexFromFrame(
            (JInternalFrame) event.getSource());
        if (index != -1) {
          setTitleAt(index, 
            ((JInternalFrame) event.getSource()).getTitle());
        }
      }
    }
  };

  /**
   * A double click on a tab closes that tab's frame, through the same path as the frame's own
   * close action.
   */
  private final MouseListener mouseListener = new MouseAdapter() {
    public void mouseClicked(MouseEvent event) {
      if (event.getClickCount() == 2) {
        int index = indexAtLocation(event.getX(), event.getY());
        if (index != -1) {
          JInternalFrame frame = getFrameFromIndex(index);
          closeFrame(frame);
        }
      }
    }
  };

  /**
   * Tabs are only added while the desktop is tabbed, but a removed frame's tab is dropped in any
   * mode.
   */
  private final ContainerListener containerListener = 
    new ContainerListener() {
    public void componentAdded(ContainerEvent event) {
      if (getDesktopPane().isTabbed()
        && event.getChild() instanceof JInternalFrame) {
        JInternalFrame frame = (JInternalFrame) event.getChild();
        addTabbedFrame(frame);
      }
    }

    public void componentRemoved(ContainerEvent event) {
      if (event.getChild() instanceof JInternalFrame) {
        int index = getIndexFromFrame((JInternalFrame) event.getChild());
        if (index != -1) {
          removeTabAt(index);
        }
      }
    }
  };

  /**
   * Selecting a tab brings its frame forward on the desktop. Hidden frames are skipped, and the
   * call is deferred until the tab change has completed, and skipped if the tab is no longer the
   * selected one.
   */
  private final ChangeListener changeListener = new ChangeListener() {
    public void stateChanged(ChangeEvent event) {
      int selectedIndex = getSelectedIndex();
      if (selectedIndex != -1) {
        final JInternalFrame frame = getFrameFromIndex(selectedIndex);
        if (frame.isVisible()) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              int index = getSelectedIndex();
              if (index != -1 && getFrameFromIndex(index) == frame) {
                getDesktopPane().showInternalFrame(frame);
              }
            }
          });
        }
      }
    }
  };

  /**
   * taille nulle des onglets.
   */
  private static final Dimension NULL_SIZE = new Dimension(0, 0);

  /**
   * Cr&eacute;e un MDesktopTabbedPane.
   * @param newDesktopPane le <code>MDesktopPane</code>
   */
  public MDesktopTabbedPane(MDesktopPane newDesktopPane) {
    desktopPane = newDesktopPane;
    setTabLayoutPolicy(SCROLL_TAB_LAYOUT);
    addMouseListener(mouseListener);
    // Listens on the desktop, not on this pane, so frames added later get a tab.
    getDesktopPane().addContainerListener(containerListener);
    addChangeListener(changeListener);
    // In non-tabbed mode the pane stays hidden and gets no tabs until rebuildTabs is called.
    if (newDesktopPane.isTabbed()) {
      rebuildTabs();
    } else {
      setVisible(false);
    }
  }

  /**
   * Compares by identity and returns -1 when the frame has no tab. Every tab component must be a
   * Tab, or the cast fails.
   */
  private int getIndexFromFrame(JInternalFrame frame) {
    int count = getTabCount();
    for (int i = 0; i < count; i++) {
      Tab tab = (Tab) getComponentAt(i);
      if (tab.getFrame() == frame) {
        return i;
      }
    }
    return -1;
  }

  private JInternalFrame getFrameFromIndex(int index) {
    // ATTENTION, l'index 0 ne correspond pas
    // forcement a la premiere JInternalFrame du desktopPane
    // car si la JInternalFrame 1 est selectionnee, le panel
    // est rendu visible, donc en tete de liste des composants du
    // desktopPane.
    Tab tab = (Tab) getComponentAt(index);
    return tab.getFrame();
  }

  /**
   * Master and detail frames are closed by clicking their own close button, so their close
   * handling (such as the save confirmation) still runs. Any other frame is closed directly, and a
   * veto becomes an unchecked exception.
   */
  private void closeFrame(JInternalFrame frame) {
    if (frame instanceof MMasterInternalFrame) {
      ((MMasterInternalFrame) frame).getMasterPanel().getButton(
        "close").doClick();
    } else if (frame instanceof MDetailInternalFrame) {
      ((MDetailInternalFrame) frame).getCloseButton().doClick();
    } else {
      try {
        frame.setClosed(true);
      } catch (PropertyVetoException ex) {
        throw new RuntimeException(ex);
      }
    }
  }

  /**
   * Ajoute l'onglet <code>frame</code> dans le tabbedPane.
   * 
   * @param frame <CODE>JInternalFrame</CODE>
   */
  private void addTabbedFrame(JInternalFrame frame) {
    // A tabbed frame is stripped of its decorations and maximized so it fills the desktop. The tab
    // then serves as its title and close control.
    frame.setResizable(false);
    frame.setIconifiable(false);
    frame.setMaximizable(false);
    frame.setClosable(false);
    try {
      frame.setMaximum(true);
    } catch (PropertyVetoException ex) {
      throw new RuntimeException(ex);
    }
    frame.setBorder(null);
    // Removing the north pane hides the title bar. This only applies to Basic-derived UIs.
    InternalFrameUI frameUI = frame.getUI();
    if (frameUI instanceof BasicInternalFrameUI
      && ((BasicInternalFrameUI) frameUI).getNorthPane() != null) {
      ((BasicInternalFrameUI) frameUI).setNorthPane(null);
    }
    // Removed first, so a frame tabbed again by each rebuild keeps a single copy of each listener.
    frame.removePropertyChangeListener("selected", frameSelectedPropertyChangeListener);
    frame.removePropertyChangeListener("closed", frameClosedPropertyChangeListener);
    frame.removePropertyChangeListener("title", frameTitlePropertyChangeListener);
    frame.addPropertyChangeListener("selected",
      frameSelectedPropertyChangeListener);
    frame.addPropertyChangeListener("closed",
      frameClosedPropertyChangeListener);
    frame.addPropertyChangeListener("title",
      frameTitlePropertyChangeListener);
    // The tab component is a zero-size placeholder. The frame itself stays on the desktop and is
    // only referenced by the tab.
    Tab tab = new Tab(frame);
    addTab(frame.getTitle(), tab);
  }

  void rebuildTabs() {
    // Listeners are detached so that clearing and refilling the tabs does not remove frames' tabs
    // or show frames as a side effect.
    removeMouseListener(mouseListener);
    getDesktopPane().removeContainerListener(containerListener);
    removeChangeListener(changeListener);
    JInternalFrame[] allFrames = getDesktopPane().getAllFrames();
    removeAll();
    int selectedIndex = -1;
    // the frames are in reverse order. Most recently accessed first, and oldest
    // last
    for (int i = allFrames.length - 1; i >= 0; i--) {
      JInternalFrame frame = allFrames[i];
      if (frame.isVisible()) {
        addTabbedFrame(frame);
        if (frame.isSelected()) {
          // index de l'onglet qui vient d'etre ajoute
          selectedIndex = getTabCount() - 1;
        }
      }
    }
    if (selectedIndex != -1) {
      setSelectedIndex(selectedIndex);
    }
    addMouseListener(mouseListener);
    getDesktopPane().addContainerListener(containerListener);
    addChangeListener(changeListener);
  }

  /**
   * @see javax.swing.JComponent#updateUI()
   */
  public void updateUI() {
    super.updateUI();
    // super.updateUI runs from the superclass constructor before desktopPane is set, hence the
    // null check. A look-and-feel change also reinstalls each frame's UI, so the tabs are rebuilt
    // later to strip the title bars again.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if ((getDesktopPane() != null) && getDesktopPane().isTabbed()) {
          rebuildTabs();
        }
      }
    });
  }

  public MDesktopPane getDesktopPane() {
    return desktopPane;
  }

  private static class Tab extends JLabel {
    private static final long serialVersionUID = 1;

    /** la frame de l'onglet courant */
    private final JInternalFrame frame;

    Tab(JInternalFrame theFrame) {
      frame = theFrame;
      setPreferredSize(NULL_SIZE);
      setMaximumSize(NULL_SIZE);
    }

    /**
     * Retourne la frame.
     * @return un <CODE>JInternalFrame</CODE>
     */
    JInternalFrame getFrame() {
      return frame;
    }

  }

}
