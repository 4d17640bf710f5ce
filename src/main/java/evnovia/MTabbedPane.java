/*
 * A plain JTabbedPane subclass using the default constructor, adding no behaviour of its own.
 */
package evnovia;

import javax.swing.JTabbedPane;

/**
 * Panneau à onglets EvnoVia.
 */
public class MTabbedPane extends JTabbedPane {

  private static final long serialVersionUID = 1L;

  public MTabbedPane() {
    super();
  }
}
