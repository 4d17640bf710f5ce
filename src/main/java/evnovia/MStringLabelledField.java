package evnovia;

/**
 * Classe implementant un field de type String avec un label juste à côté.
 * 
 * Cette classe hérite de la classe {@code MLabelledField} et a comme field un
 * {@code MStringField}.
 */
public class MStringLabelledField extends MLabelledField {
   private static final long serialVersionUID = 1L;

   public MStringLabelledField() {
      super(new MStringField());
   }


   /**
    * Lets subclasses supply their own MStringField; getStringField casts to MStringField, so the
    * field must be one.
    */
   protected MStringLabelledField(MStringField field) {
      super(field);
   }


   public int getMaxLength() {
      return getStringField().getMaxLength();
   }


   public String getString() {
      return getStringField().getString();
   }


   public MStringField getStringField() {
      return (MStringField) getField();
   }


   public void setMaxLength(int maxLength) {
      getStringField().setMaxLength(maxLength);
   }


   public void setString(String string) {
      getStringField().setString(string);
   }
}
