/*
 * Implements MCRUDInterface without any data source: create, retrieve, update and delete each
 * print one line naming the object's class, the operation and its property values read through
 * MBeanUtils.getValues. The lastObject field links newInstance to isNew. newInstance stores the
 * instance it builds, and every other CRUD call, retrieveList included, clears it, so only that
 * fresh instance counts as new until the next operation. The dataSet methods convert objects to
 * and from a Map of properties and swallow errors, check accepts everything, and retrieveList
 * returns null.
 */
package evnovia.patterns;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import evnovia.MAssertion;
import evnovia.MBeanUtils;

/**
 * Fournit une interface d'accès à des objets métiers factice. Les opérations effectuées
 * avec les objets métiers sont affichés sur {@link System#out} et n'ont aucun autre 
 * effet. 
 */
class DummyCRUDInterface
   implements MCRUDInterface
{
   /**
    * Reference to the instance most recently returned by newInstance, or null once any create,
    * retrieve, update, delete or retrieveList call has run.
    */
   private Object lastObject;

   public DummyCRUDInterface()
   {
   }

   
   /**
    * Builds one console line. For example, an object of class a.B whose properties are x=1 and
    * y=2, passed to update, gives "a.B.update(x=1, y=2)". The pairs follow the iteration order of
    * the returned map.
    */
   private void logBusinessObject(Object anObject, String operation)
   {
      String msg;
      
      // A null object skips reflection entirely and prints, for example, "null.delete()".
      if(anObject == null)
         msg = "null."+operation+"()";
      else
      {
         StringBuffer sb=new StringBuffer(anObject.getClass().getName());
         sb.append('.').append(operation).append('(');
         try
         {
            Map values=MBeanUtils.getValues(anObject, null);
            final Iterator it=values.entrySet().iterator();
            while(it.hasNext())
            {
               final Map.Entry entry=(Map.Entry)it.next();
               sb.append(entry.getKey()).append('=');
               final Object value=entry.getValue();
               // Calendar values are printed through their Date form, so the log shows a readable
               // date.
               sb.append(value instanceof Calendar ? ((Calendar)value).getTime() : value);
               // The separator is written only between entries, so no trailing comma precedes the
               // closing parenthesis.
               if(it.hasNext())
                  sb.append(", ");
            }
         }
         catch(Exception e)
         {
            // If reading the properties fails, "??" follows whatever pairs were already written,
            // and the parenthesis is still closed below.
            sb.append("??");
         }
         sb.append(')');
         msg = sb.toString();
      }
      
      System.out.println(msg);
   }

   
   /**
    * @see evnovia.patterns.MCRUDInterface#create(java.lang.Object)
    */
   public void create(Object anObject) throws Exception
   {
      logBusinessObject(anObject, "create");
      // Clearing the field means a just-created object is no longer reported as new by isNew.
      lastObject=null;
   }

   
   /**
    * @see evnovia.patterns.MCRUDInterface#retrieve(java.lang.Object)
    */
   public void retrieve(Object anObject) throws Exception
   {
      lastObject = null;
      logBusinessObject(anObject, "retrieve");
   }

   
   /**
    * @see evnovia.patterns.MCRUDInterface#update(java.lang.Object)
    */
   public void update(Object anObject) throws Exception
   {
      logBusinessObject(anObject, "update");
      lastObject=null;
   }

   
   /**
    * @see evnovia.patterns.MCRUDInterface#delete(java.lang.Object)
    */
   public void delete(Object anObject) throws Exception
   {
      logBusinessObject(anObject, "delete");
      lastObject=null;
   }

   /**
    * @see evnovia.patterns.MCRUDInterface#isNew(java.lang.Object)
    */
   public boolean isNew(Object anObject) throws Exception
   {
      // Compares by reference, so an equal but distinct object is not new. When lastObject is
      // null, isNew(null) returns true.
      return lastObject == anObject;
   }

   /**
    * @see evnovia.patterns.MCRUDInterface#newInstance(java.lang.Object)
    */
   public Object newInstance(Object anObject) throws Exception
   {
      // Only the argument's class is used. It needs an accessible no-argument constructor, and a
      // null argument throws NullPointerException here.
      lastObject = anObject.getClass().newInstance();

      return lastObject;
   }

   /**
    * @see evnovia.patterns.MCRUDInterface#retrieveList(java.lang.Object)
    */
   public List retrieveList(Object anObject) throws Exception
   {
      lastObject = null;
      // Prints only the class name, without property values.
      System.out.println(anObject.getClass().getName()+".retrieveList()");
      return null;
   }
   
   /**
    * @see evnovia.patterns.MCRUDInterface#check(java.lang.Object, java.lang.String)
    */
   public boolean check(Object anObject, String aDataPath) throws Exception
   {
      return true;
   }

   /**
    * @see evnovia.patterns.MCRUDInterface#getDataSet(java.lang.Object)
    */
   public Object getDataSet(Object anObject)
   {
      try
      {
         // Returns the property map, or null if reading fails, so no exception reaches the caller.
         return MBeanUtils.getValues(anObject, null);
      }
      catch (Exception e)
      {
         return null;
      }
   }

   /**
    * @see evnovia.patterns.MCRUDInterface#setDataSet(java.lang.Object, java.lang.Object)
    */
   public void setDataSet(Object anObject, Object aDataSet)
   {
      MAssertion.preCondition(aDataSet instanceof Map, "ce dataSet n'est pas une instance de Map");
      try
      {
         // Any exception from copying the map into the object is discarded, so the method does not
         // throw from this step.
         MBeanUtils.setValues(anObject, (Map)aDataSet, null);
      }
      catch (Exception e)
      {
      }     
   }


}
