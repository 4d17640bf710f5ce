package evnovia.patterns;

import java.util.List;

/**
 * Fournit un accès à des objets métiers. Offre un ensemble canonique
 * des opérations sur un objet métier.
 */
public interface MCRUDInterface
{
   /**
    * Créer dans la source de données une occurrence de l'objet métier.
    * 
    * @param anObject l'occurrence de l'objet métier à créer dans la source
    * de données
    * 
    * @exception Exception exception métier
    */
   void create(Object anObject) throws Exception;

   /**
    * Supprimer de la source de données une occurrence de l'objet métier.
    * 
    * @param anObject l'occurrence de l'objet métier à supprimer de la source
    * de données
    * 
    * @exception Exception exception métier
    */
   void delete(Object anObject) throws Exception;

   /**
    * Charger l'occurrence de l'objet métier depuis la source de
    * données.
    * 
    * @param anObject l'objet métier à charger
    * 
    * @exception Exception exception métier
    */
   void retrieve(Object anObject) throws Exception;

   /**
    * Mettre à jour l'occurrence de l'objet métier dans la source de
    * données.
    * 
    * @param anObject l'occurrence de l'objet métier à modifier dans
    * la source de données
    * 
    * @exception Exception exception métier
    */
   void update(Object anObject) throws Exception;

   /**
    * Tells whether anObject is not yet stored; DummyCRUDInterface answers by identity with the
    * instance its newInstance made last.
    */
   boolean isNew(Object anObject) throws Exception;

   /**
    * Returns a fresh business object whose type comes from anObject, as DummyCRUDInterface
    * instantiates anObject's class.
    */
   Object newInstance(Object anObject) throws Exception;

   /**
    * May return null, as DummyCRUDInterface always does, so callers must handle it.
    */
   List retrieveList(Object anObject) throws Exception;

   /**
    * DummyCRUDInterface accepts every path and returns true without looking at anObject.
    */
   boolean check(Object anObject, String aDataPath)
      throws Exception;

   /**
    * Permet de récupérer les données correspondantes à un objet métier metier dans
    * un objet neutre (voir l'architecture "Model-View-Container"). Dans le cas
    * standard, il s'agit d'une Map contenant les propriétés de l'objet métier, 
    * obtenues par introspection.
    * <p>
    * Un element contenu dans le dataSet ne doit pas être modifié par l'application. Ainsi,
    * par exemple, si dataSet est une Map, l'application ne doit jamais remplacer un element
    * de la map par un autre. En revanche, il peut modifier les valeurs des elements dans 
    * la mesure ou celles-ci sont elles-memes modifiables. 
    * 
    * Cette méthode ne doit pas lancer d'exception.
    * 
    * @return un objet contenant les données
    */
   Object getDataSet(Object anObject);

   /**
    * Permet d'affecter les propriétés stockées dans un dataSet à un occurrence
    * de l'objet métier.
    * 
    * Cette méthode ne doit pas lancer d'exception.
    * 
    * @param anObject occurrence de l'objet métier à mettre à jour
    * @param aDataSet un tableau associatif, comme une Map, contenant
    * des proprietés de l'objet métier
    */
   void setDataSet(Object anObject, Object aDataSet);


}
