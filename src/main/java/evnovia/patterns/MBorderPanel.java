/*
 * Provides a BorderLayout panel that starts with MParametersPatterns.DEFAULT_BORDER. setInsets
 * swaps that border for an empty one of the given margins, and painting first tries
 * MUtilitiesPatterns.paintGradient, falling back to normal painting when it returns false.
 */
package evnovia.patterns;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

import evnovia.MChangedPanel;

public class MBorderPanel
   extends MChangedPanel
{

	private static final long serialVersionUID = 1L;

   public MBorderPanel()
   {
      super(new BorderLayout());
      setBorder(MParametersPatterns.DEFAULT_BORDER);
   }

   /**
    * @see javax.swing.JComponent#getInsets()
    */
   public Insets getInsets()
   {
      return super.getInsets();
   }

   /**
    * Remplace la bordure par une bordure vide de ces marges.
    */
   public void setInsets(Insets newInsets)
   {
      // Replaces whatever border is set, including the default one, so getInsets then reports
      // these margins.
      setBorder(new EmptyBorder(newInsets));
   }

   /**
    * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
    */
   protected void paintComponent(Graphics g)
   {
      // When the gradient is painted, super.paintComponent is skipped, so the usual background
      // fill does not happen.
      if(!MUtilitiesPatterns.paintGradient(this, g))
         super.paintComponent(g);
   }
}
