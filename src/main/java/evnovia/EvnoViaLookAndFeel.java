package evnovia;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Look and feel EvnoVia, basé sur Metal, dont le theme par défaut est
 * EvnoViaTheme.
 */
public class EvnoViaLookAndFeel extends MetalLookAndFeel {
   private static final long serialVersionUID = 1L;


   protected void createDefaultTheme() {
      // Makes EvnoViaTheme the theme Metal uses when no other theme has been set.
      setCurrentTheme(new EvnoViaTheme());
   }


   public String getDescription() {
      return "Look and Feel EvnoVia.";
   }


   public String getID() {
      return "EvnoVia";
   }


   public String getName() {
      return "EvnoVia";
   }


   // autorise les décorations de fenêtre fournies par le look and feel
   public boolean getSupportsWindowDecorations() {
      return true;
   }


   public boolean isNativeLookAndFeel() {
      return false;
   }


   public boolean isSupportedLookAndFeel() {
      // Not native, and reported as supported on every platform.
      return true;
   }
}
