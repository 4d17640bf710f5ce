/*
 * Reads typed settings from Java system properties, and each getter returns its default when the
 * property is unset. The values are trimmed before conversion, except in getString and getChar.
 */
package evnovia;

import java.awt.Color;

/**
 * Source de la configuration EvnoVia.
 * Chaque valeur est lue dans la propriété système Java du même nom que la clé
 * (par exemple -DUSE_CALENDAR=true), convertie dans le type demandé.
 * Une clé absente donne la valeur par défaut, y compris une valeur par défaut null.
 */
public final class EvnoViaConfig {

  /**
   * Constructeur privé, classe utilitaire.
   */
  private EvnoViaConfig() {}

  /**
   * @param key clé de configuration
   * @param def valeur par défaut
   * @return la valeur configurée, sinon def
   */
  public static String getString(String key, String def) {
    return System.getProperty(key, def);
  }

  public static boolean getBoolean(String key, boolean def) {
    String value = System.getProperty(key);
    // Boolean.valueOf gives true only for "true" in any letter case, so a value that is set but
    // reads "yes" gives false, not the default.
    return (value != null) ? Boolean.valueOf(value.trim()).booleanValue() : def;
  }

  public static int getInt(String key, int def) {
    String value = System.getProperty(key);
    // A set value that is not an integer makes parseInt throw NumberFormatException to the caller
    // instead of returning def.
    return (value != null) ? Integer.parseInt(value.trim()) : def;
  }

  /**
   * Le premier caractère de la valeur configurée.
   */
  public static char getChar(String key, char def) {
    String value = System.getProperty(key);
    return (value != null && value.length() > 0) ? value.charAt(0) : def;
  }

  /**
   * La couleur est écrite comme pour Color.decode ("#FF0000", "0xFF0000"),
   * ou "null" pour désactiver l'option.
   */
  public static Color getColor(String key, Color def) {
    String value = System.getProperty(key);
    if (value == null) return def;
    // A trimmed "null" returns null even when def is not null, so a setting can switch off a
    // default colour.
    return "null".equals(value.trim()) ? null : Color.decode(value.trim());
  }
}
