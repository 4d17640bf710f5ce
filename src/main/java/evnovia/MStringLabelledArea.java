package evnovia;

import javax.swing.JLabel;

/**
 * StringArea avec un label juste à côté.
 */
public class MStringLabelledArea extends MLabelledField {
   private static final long serialVersionUID = 1L;

   public MStringLabelledArea() {
      super(new MStringArea());

      // taille suffisante pour une saisie sur plusieurs lignes
      setSize(400, 65);
      // Preferred size is fixed to the same 400x65 so that layout managers keep this height.
      setPreferredSize(getSize());
      // le label est placé en haut de la zone de texte plutôt que centré
      getLabel().setVerticalAlignment(JLabel.TOP);
   }


   public int getMaxLength() {
      return getStringArea().getMaxLength();
   }


   public String getString() {
      return getStringArea().getString();
   }


   public MStringArea getStringArea() {
      // The cast holds because the constructor passes an MStringArea.
      return (MStringArea) getField();
   }


   public void setMaxLength(int maxLength) {
      getStringArea().setMaxLength(maxLength);
   }


   public void setString(String string) {
      getStringArea().setString(string);
   }
}
