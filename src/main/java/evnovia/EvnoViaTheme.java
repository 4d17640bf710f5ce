/*
 * Supplies the Metal theme used by EvnoVia and the one-time setup that installs it. checkInit
 * chooses the look and feel, then makes sure the custom UIDefaults entries exist whatever look and
 * feel ends up installed. These entries are the invalid-field colour and the bold font for
 * required-field labels. When the flag is set, it also sends exceptions from the event thread to
 * MUtilities. The plain control and menu fonts are what let the bold variant stand out.
 */
package evnovia;

import java.awt.Font;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Thème EvnoVia, basé sur le thème Metal par défaut. Il ajoute les entrées
 * propres à EvnoVia : la couleur d'un champ invalide (TextField.invalidForeground,
 * MParameters.INVALID_VALUE) et la police du label d'un champ obligatoire
 * (Label.notNullFont, en gras ; les autres contrôles ne le sont pas).
 */
public class EvnoViaTheme extends DefaultMetalTheme {

  /** true quand checkInit a déjà fait son travail */
  private static boolean initialized;

  public EvnoViaTheme() {
    super();
  }

  public String getName() {
    return "EvnoVia";
  }

  /**
   * Police des contrôles, sans gras, pour que le gras distingue les champs obligatoires.
   */
  public FontUIResource getControlTextFont() {
    return new FontUIResource(super.getControlTextFont().deriveFont(Font.PLAIN));
  }

  /**
   * Police des menus, sans gras, pour que le gras distingue la fenêtre sélectionnée du menu
   * Fenêtre.
   */
  public FontUIResource getMenuTextFont() {
    return new FontUIResource(super.getMenuTextFont().deriveFont(Font.PLAIN));
  }

  /**
   * Ajoute les entrées propres à EvnoVia.
   * @param table defaults du look and feel
   */
  public void addCustomEntriesToTable(UIDefaults table) {
    super.addCustomEntriesToTable(table);
    // When the colour is null no entry is put, so the key stays absent from the table.
    if (MParameters.INVALID_VALUE != null)
      table.put("TextField.invalidForeground", new ColorUIResource(MParameters.INVALID_VALUE));
    // Derived from the plain control font, so a required-field label differs from an ordinary one
    // only in weight.
    table.put("Label.notNullFont", new FontUIResource(getControlTextFont().deriveFont(Font.BOLD)));
  }

  /**
   * Met en place le thème une seule fois : le look and feel forcé
   * (MParameters.LOOK_AND_FEEL) s'il y en a un, sinon EvnoViaLookAndFeel quand
   * Metal est en place. Avec un autre look and feel, seules les entrées du thème
   * sont ajoutées. Avec MParameters.EVENT_EXCEPTION_HANDLER_ENABLED, les exceptions
   * des événements Swing vont ensuite à MUtilities.
   */
  public static synchronized void checkInit() {
    if (initialized) return;
    // The flag is set before the work, so a failure below is not retried on a later call;
    // synchronized makes concurrent first calls run the setup once.
    initialized = true;
    try {
      LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
      if (MParameters.LOOK_AND_FEEL != null) {
        UIManager.setLookAndFeel(MParameters.LOOK_AND_FEEL);
      } else if (lookAndFeel == null || lookAndFeel.getClass() == MetalLookAndFeel.class) {
        UIManager.setLookAndFeel(new EvnoViaLookAndFeel());
      }
      // Only a look and feel other than EvnoViaLookAndFeel gets the entries put straight into the
      // current defaults, so a forced or non-Metal look and feel still has the keys.
      if (!(UIManager.getLookAndFeel() instanceof EvnoViaLookAndFeel)) {
        new EvnoViaTheme().addCustomEntriesToTable(UIManager.getDefaults());
      }
    } catch (Exception e) {
      // A failing setLookAndFeel is only printed, and the exception handler below is still
      // installed.
      MUtilities.printStackTrace(e);
    }
    if (MParameters.EVENT_EXCEPTION_HANDLER_ENABLED) {
      // The handler in place before is captured so that threads other than the event thread keep
      // their earlier treatment.
      final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
        public void uncaughtException(Thread thread, Throwable t) {
          // Les autres threads gardent le traitement d'avant.
          if (!SwingUtilities.isEventDispatchThread()) {
            if (previous != null) previous.uncaughtException(thread, t);
            else MUtilities.printStackTrace(t);
          } else if (t instanceof Exception) {
            MUtilities.handleException((Exception) t);
          } else {
            MUtilities.handleError(t);
          }
        }
      });
    }
  }
}
