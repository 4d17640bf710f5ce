/*
 * Reads and writes JavaBean properties through java.beans introspection and follows dotted paths
 * one segment at a time, using the runtime class of each intermediate object. getValue walks the
 * path with read methods. setValue reuses getValue for everything before the last dot, then calls
 * the write method of the final segment. getValues and setValues apply the same lookup to all
 * properties at once, keyed by name. encodeObject and decodeObject copy an object graph through
 * Java serialization.
 */
package evnovia;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accès par introspection aux propriétés des objets métier : noms simples ou
 * chemins pointés ("adresse.ville").
 */
public final class MBeanUtils {

  /**
   * Constructeur privé, classe utilitaire.
   */
  private MBeanUtils() {}

  /**
   * Lit une propriété ou un chemin pointé. Un objet intermédiaire null donne null.
   * @param bean objet
   * @param path nom ou chemin de la propriété
   * @return la valeur
   * @exception Exception si une propriété n'existe pas ou si le getter échoue
   */
  public static Object getValue(Object bean, String path) throws Exception {
    Object object = bean;
    // Splits on literal dots, so "adresse.ville" gives ["adresse", "ville"] and a path without a
    // dot is a single segment.
    String[] names = path.split("\\.");
    // The loop stops as soon as a getter returns null, so for "adresse.ville" with a null adresse
    // the result is null and ville is never looked up.
    for (int i = 0; i < names.length && object != null; i++) {
      Method method = getPropertyDescriptor(names[i], object.getClass(), false).getReadMethod();
      object = invokeMethod(method, object, null);
    }
    return object;
  }

  /**
   * Ecrit une propriété ou un chemin pointé.
   * @param bean objet
   * @param path nom ou chemin de la propriété
   * @param value nouvelle valeur
   * @exception Exception si la propriété n'existe pas, ou si un objet intermédiaire est null
   */
  public static void setValue(Object bean, String path, Object value) throws Exception {
    int index = path.lastIndexOf('.');
    // For "adresse.ville" index is 7, adresse is read and ville is written; for "nom" index is -1,
    // the bean itself is the target and substring(index + 1) below is the whole name.
    Object object = (index < 0) ? bean : getValue(bean, path.substring(0, index));
    if (object == null) {
      throw new NullPointerException(path.substring(0, index) + " est null");
    }
    Method method = getPropertyDescriptor(path.substring(index + 1), object.getClass(), true).getWriteMethod();
    invokeMethod(method, object, new Object[] { value });
  }

  /**
   * Retourne le descripteur d'une propriété.
   * @param name nom de la propriété
   * @param beanClass classe de l'objet
   * @param write true si le setter est nécessaire, false pour le getter
   * @return le descripteur, jamais null
   * @exception IntrospectionException si la propriété ou la méthode demandée n'existe pas
   */
  public static PropertyDescriptor getPropertyDescriptor(String name, Class beanClass, boolean write)
      throws IntrospectionException {
    // This getBeanInfo call keeps properties inherited from Object such as the read-only class, so
    // asking to write "class" ends in the exception below.
    PropertyDescriptor[] descriptors = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
    for (int i = 0; i < descriptors.length; i++) {
      PropertyDescriptor descriptor = descriptors[i];
      // A matching name is not enough, because the descriptor must also have the accessor the
      // caller needs; a read-only property asked for writing falls through to the exception.
      if (descriptor.getName().equals(name)
          && ((write ? descriptor.getWriteMethod() : descriptor.getReadMethod()) != null)) {
        return descriptor;
      }
    }
    throw new IntrospectionException("Propriété " + (write ? "modifiable " : "lisible ") + name
                                     + " introuvable dans " + beanClass.getName());
  }

  /**
   * Appelle une méthode.
   * @param method méthode
   * @param target objet cible
   * @param args arguments, null pour aucun
   * @return le résultat de la méthode
   * @exception Exception l'InvocationTargetException de la méthode est transmise telle quelle
   */
  public static Object invokeMethod(Method method, Object target, Object[] args) throws Exception {
    // A null args becomes an empty array for no-argument getters; exceptions thrown by the method
    // reach the caller wrapped in InvocationTargetException.
    return method.invoke(target, (args != null) ? args : new Object[0]);
  }

  /**
   * Retourne les propriétés lisibles de l'objet, dans l'ordre de l'introspection.
   * @param bean objet
   * @param names noms des propriétés à lire, null pour toutes
   * @return Map nom - valeur
   * @exception Exception si une lecture échoue
   */
  public static Map getValues(Object bean, String[] names) throws Exception {
    Map values = new LinkedHashMap();
    List filter = (names != null) ? Arrays.asList(names) : null;
    // Stopping the introspection at Object.class leaves out the class property, so only the bean's
    // own readable properties are mapped.
    PropertyDescriptor[] descriptors = Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors();
    for (int i = 0; i < descriptors.length; i++) {
      PropertyDescriptor descriptor = descriptors[i];
      if (descriptor.getReadMethod() != null && (filter == null || filter.contains(descriptor.getName()))) {
        values.put(descriptor.getName(), invokeMethod(descriptor.getReadMethod(), bean, null));
      }
    }
    return values;
  }

  /**
   * Affecte à l'objet les propriétés stockées dans la Map. Les propriétés sans
   * setter sont ignorées.
   * @param bean objet
   * @param values Map nom - valeur
   * @param names noms des propriétés à écrire, null pour toutes
   * @exception Exception si une écriture échoue
   */
  public static void setValues(Object bean, Map values, String[] names) throws Exception {
    List filter = (names != null) ? Arrays.asList(names) : null;
    PropertyDescriptor[] descriptors = Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors();
    for (int i = 0; i < descriptors.length; i++) {
      PropertyDescriptor descriptor = descriptors[i];
      String name = descriptor.getName();
      // A property is written only when it has a setter, its key is present in the map and it
      // passes the filter; containsKey means a key mapped to null still writes null.
      if (descriptor.getWriteMethod() != null && values.containsKey(name)
          && (filter == null || filter.contains(name))) {
        invokeMethod(descriptor.getWriteMethod(), bean, new Object[] { values.get(name) });
      }
    }
  }

  /**
   * Photographie un jeu de données par sérialisation.
   * @param dataSet jeu de données (sérialisable)
   * @return les octets
   * @exception IOException si le jeu de données n'est pas sérialisable
   */
  public static byte[] encodeObject(Object dataSet) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(dataSet);
    // Closing flushes the object stream into the byte buffer before the bytes are taken.
    out.close();
    return bytes.toByteArray();
  }

  /**
   * Retourne une nouvelle copie du jeu de données photographié.
   * @param state les octets de encodeObject
   * @return la copie
   * @exception Exception si les octets ne peuvent être relus
   */
  public static Object decodeObject(byte[] state) throws Exception {
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(state));
    try {
      return in.readObject();
    } finally {
      in.close();
    }
  }
}
