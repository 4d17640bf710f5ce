/*
 * Wraps the library's dummy CRUD. Each call runs the inherited method first, then appends a line
 * such as "update Jay". retrieveList returns the fixed list given to the constructor.
 */
package evnovia.patterns;

import java.util.ArrayList;
import java.util.List;

/** The library's DummyCRUDInterface, with a list to reload and a record of the calls made. */
class RecordingCrud extends DummyCRUDInterface {

  /**
   * Raw list of strings in call order; tests compare its toString or its size.
   */
  final List calls = new ArrayList();
  private final List list;

  RecordingCrud(List list) {
    this.list = list;
  }

  /**
   * The inherited result is ignored; the constructor's list is what gets loaded.
   */
  public List retrieveList(Object anObject) throws Exception {
    super.retrieveList(anObject);
    calls.add("retrieveList");
    return list;
  }

  public void create(Object anObject) throws Exception {
    super.create(anObject);
    calls.add("create " + anObject);
  }

  public void update(Object anObject) throws Exception {
    super.update(anObject);
    calls.add("update " + anObject);
  }

  public void delete(Object anObject) throws Exception {
    super.delete(anObject);
    calls.add("delete " + anObject);
  }
}
