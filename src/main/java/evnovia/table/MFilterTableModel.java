package evnovia.table;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Filtered view of a model: the index array lists, in order, the model rows that pass every column
 * filter.
 */
class MFilterTableModel
    extends MIndexedTableMap {

  //---------------------------------------------------------------------------
  // C O N S T A N T S
  //---------------------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //---------------------------------------------------------------------------
  // A T T R I B U T E S
  //---------------------------------------------------------------------------

  private int lastModelRowCount;

  //---------------------------------------------------------------------------
  // C O N S T R U C T E U R
  //---------------------------------------------------------------------------

  public MFilterTableModel(TableModel model, JTable table) {
    super(model);
    setTable(table);
  }

  //---------------------------------------------------------------------------
  // M E T H O D E S
  //---------------------------------------------------------------------------

  //---------------------------------------------------------------------------
  //  checkModel
  //---------------------------------------------------------------------------
  /**
   *  Verification de l'etat du modele
   */
  protected void checkModel() {
    // Reallocates when the wrapped model's row count differs from the count recorded by the last
    // setIndexes.
    if (lastModelRowCount != getModel().getRowCount()) {
      reallocateIndexes();
    }
  }

  //---------------------------------------------------------------------------
  //  doFilterCallBack
  //---------------------------------------------------------------------------
  /**
   *  Effectue le filtrage de la table
   */
  protected void doFilterCallBack() {
    // Counts the rows of the wrapped model, not of this filtered view.
    int modelRowCount = getModel().getRowCount();
    if (getFilterColumns().isEmpty()) {
      // With no filter, the indexes are only rebuilt when the view no longer shows every model
      // row.
      if (modelRowCount != getRowCount()) {
        reallocateIndexes();
      }
    } else {
      // Determination des lignes acceptees apres filtrage
      int[] newIndexes = new int[modelRowCount];
      int k = 0;
      for (int row = 0; row < modelRowCount; row++) {
        if (shouldAccept(row)) {
          newIndexes[k++] = row;
        }
      }

      // Construction du tablea des indices acceptes
      int[] indexes = new int[k];
      System.arraycopy(newIndexes, 0, indexes, 0, k);

      // definition du nouveau filtre
      setIndexes(indexes);
    }
  }

  //---------------------------------------------------------------------------
  //  filter
  //---------------------------------------------------------------------------
  /**
   *  Definit le filtre a appliquer
   *
   *  @param filterValues  Valeurs de filtrage (Colonne -> Filtre)
   */
  public void filter(Map filterValues) {
    // Array filter values compare by reference, so a map holding a range never equals a newly
    // built one and always refilters. An equal map returns without refiltering. A null map is
    // never equal, so it clears every filter.
    if (!getFilterValues().equals(filterValues)) {
      // Columns and values are emptied before refilling so that columns missing from the new map
      // lose their filter.
      getFilterColumns().clear();
      getFilterValues().clear();
      if (filterValues != null) {
        // mise a jour des proprietes et declenchement du filtrage
        getFilterColumns().addAll(filterValues.keySet());
        getFilterValues().putAll(filterValues);
      }
      doFilter();
    }
  }

  //---------------------------------------------------------------------------
  //  getRowCount
  //---------------------------------------------------------------------------
  public int getRowCount() {
    int[] indexes = getIndexes();
    // No index array yet means an empty view.
    return (indexes != null) ? indexes.length : 0;
  }

  //---------------------------------------------------------------------------
  //  getTextAt
  //---------------------------------------------------------------------------
  /**
   *  Valeur affichee dans la cellule
   *
   *  @param row
   *  @param column
   */
  protected String getTextAt(int row, int column) {
    return MUtilitiesTable.getTextAt(getTable(), getModel(), row, column);
  }

  //---------------------------------------------------------------------------
  //  setIndexes
  //---------------------------------------------------------------------------
  public void setIndexes(int[] newIndexes) {
    super.setIndexes(newIndexes);
    // Keeps the wrapped model's row count, that checkModel compares against.
    lastModelRowCount = getModel().getRowCount();
  }

  //---------------------------------------------------------------------------
  //  shouldAccept
  //---------------------------------------------------------------------------
  /**
   *  Determine si la ligne est acceptee en fonction de la plage de valeurs
   *  compatibles.
   *
   *  @param filterRange  Plage de valeurs acceptee
   *  @param value  Valeur a tester
   *  @return  true si la valeur est compatible avec la plage requise
   */
  protected boolean shouldAccept(Comparable[] filterRange, Comparable value) {
    // Both bounds are inclusive and a null bound is open: [10, 20] accepts 10 and 20 and rejects
    // 21. Each bound's compareTo must accept the cell value's type.
    Comparable lowValue = filterRange[0];
    Comparable highValue = filterRange[1];
    boolean result = ( (lowValue == null) || (lowValue.compareTo(value) <= 0))
        && ( (highValue == null) || (highValue.compareTo(value) >= 0));
    return result;
  }

  //---------------------------------------------------------------------------
  //  shouldAccept
  //---------------------------------------------------------------------------
  /**
   *  Determine si la ligne est acceptee en fonction de la plage de valeurs
   *  compatibles.
   *
   *  @param filterRange  Plage de valeurs acceptee
   *  @param text  Valeur a tester
   *  @return  true si la valeur est compatible avec la plage requise
   */
  protected boolean shouldAccept(String[] filterRange, String text) {
    boolean ignoreCase = MParametersTable.FILTER_IGNORE_CASE;

    // preparation des donnees
    String lowText = filterRange[0];
    String highText = filterRange[1];
    int length = text.length();
    String textForLow = text;
    if (lowText != null) {
      // Each bound is compared with the prefix of the text of the bound's own length, so a range
      // acts on prefixes. With range "b".."d", "delta" is accepted because its one-char prefix "d"
      // equals the high bound.
      textForLow = text.substring(0, Math.min(length, lowText.length()));
    }
    String textForHigh = text;
    if (highText != null) {
      textForHigh = text.substring(0, Math.min(length, highText.length()));
    }

    // pre-filtrage : si valeur vide, non affichee
    boolean result;
    // An empty cell never falls inside a text range, even an open one.
    if (text.length() == 0) {
      result = false;
    } else if (ignoreCase) {
      // comparaison insensible a la casse par le collator
      result = ( (lowText == null) || (COLLATOR.compare(lowText, textForLow) <= 0))
          && ( (highText == null) || (COLLATOR.compare(highText, textForHigh) >= 0));
    } else {
      result = ( (lowText == null) || (lowText.compareTo(textForLow) <= 0))
          && ( (highText == null) || (highText.compareTo(textForHigh) >= 0));
    }
    return result;
  }

  //---------------------------------------------------------------------------
  //  shouldAccept
  //---------------------------------------------------------------------------
  /**
   *  Determine si la ligne est acceptee en fonction de la plage de valeurs
   *  compatibles.
   *
   *  @param filterRange  Plage de valeurs acceptee
   *  @param value  Valeur a tester
   *  @return  true si la valeur est compatible avec la plage requise
   */
  protected boolean shouldAccept(Calendar[] filterRange, Calendar value) {
    Calendar lowCalendar = filterRange[0];
    Calendar highCalendar = filterRange[1];

    Date lowValue = (lowCalendar != null) ? lowCalendar.getTime() : null;
    Date highValue = (highCalendar != null) ? highCalendar.getTime() : null;
    // Compared as instants, so time of day counts; a range built by the scroll pane has its high
    // bound moved to the last millisecond of its day.
    Date dateValue = (value != null) ? value.getTime() : null;

    boolean result = ( (lowValue == null) || (lowValue.compareTo(dateValue) <= 0))
        && ( (highValue == null) || (highValue.compareTo(dateValue) >= 0));
    return result;
  }

  //---------------------------------------------------------------------------
  //  shouldAccept
  //---------------------------------------------------------------------------
  /**
   *  Determine si la ligne doit etre acceptee
   *
   *  @param row  Indice de la ligne
   *  @return  true si la ligne est affichee
   */
  protected boolean shouldAccept(int row) {
    Map filterValues = getFilterValues();
    boolean accept = true;

    // appel de la redefinition pour chaque valeur du filtre
    Iterator it = filterValues.entrySet().iterator();
    // Filters are combined with AND; the loop stops at the first column that rejects the row.
    while (it.hasNext() && accept) {
      Map.Entry entry = (Map.Entry) it.next();
      // Keys must be Integer model column indexes.
      Integer column = (Integer) entry.getKey();
      Object filterValue = entry.getValue();
      accept &= shouldAccept(filterValue, row, column.intValue());
    }
    return accept;
  }

  //---------------------------------------------------------------------------
  //  shouldAccept
  //---------------------------------------------------------------------------
  /**
   * Determine si la ligne repond a un filtre
   *
   * @param filterValue  Valeur du filtre
   * @param row  Indice de la ligne
   * @param column  Indice de la colonne
   * @return true si la ligne est acceptee
   */
  protected boolean shouldAccept(Object filterValue, int row, int column) {
    // Test d'acceptation suivant le type de filtre
    boolean result;
    // String[] is also an instance of Comparable[], so text ranges must be tested before the
    // raw-value branch. Text filters are matched against the displayed text, the others against
    // the raw model value.
    if (filterValue instanceof String) {
      String textAt = getTextAt(row, column);
      result = shouldAccept( (String) filterValue, textAt);
    } else if (filterValue instanceof Pattern) {
      String textAt = getTextAt(row, column);
      result = shouldAccept( (Pattern) filterValue, textAt);
    } else if (filterValue instanceof String[]) {
      String textAt = getTextAt(row, column);
      result = shouldAccept( (String[]) filterValue, textAt);
    } else {
      // Traitement avec les valeurs reelles
      Object valueAt = getModel().getValueAt(row, column);
      // Otherwise the range branches need a value of matching type; anything else falls back to
      // equality.
      if (filterValue instanceof Comparable[] && valueAt instanceof Comparable) {
        result = shouldAccept( (Comparable[]) filterValue, (Comparable) valueAt);
      } else if (filterValue instanceof Calendar[] && valueAt instanceof Calendar) {
        result = shouldAccept( (Calendar[]) filterValue, (Calendar) valueAt);
      } else {
        // Equality rule: both null match, equal values match, and two Calendars match when they
        // fall on the same day.
        result = shouldAccept(filterValue, valueAt);
      }
    }
    return result;
  }

  //---------------------------------------------------------------------------
  //  shouldAccept
  //---------------------------------------------------------------------------
  /**
   *  Determine si la ligne est acceptee en fonction valeurs compatibles.
   *
   *  @param filterValue  Valeur du filtrage
   *  @param value  Valeur a tester
   *  @return  true si la valeur est compatible avec la plage requise
   */
  protected boolean shouldAccept(Object filterValue, Object value) {
    // acceptation si valeurs egales ou dates du meme jour
    return ( (value == null) && (filterValue == null)
            || ( (filterValue != null) && filterValue.equals(value))
            || ( (value instanceof Calendar) && (filterValue instanceof Calendar)
                && shouldAccept( (Calendar) filterValue, (Calendar) value)));
  }

  //---------------------------------------------------------------------------
  //  shouldAccept
  //---------------------------------------------------------------------------
  /**
   *  Suivant le texte, la ligne est-elle acceptee ou non ?
   *
   *  @param filterValue  Valeur du filtrage
   *  @param text  Valeur a tester
   *  @return  true si la valeur est compatible avec la plage requise
   */
  protected boolean shouldAccept(String filterValue, String text) {
    String filterText = filterValue;
    char joker = MParametersTable.FILTER_JOKER;
    boolean ignoreCase = MParametersTable.FILTER_IGNORE_CASE;

    // analyse NOT
    boolean isNot = (filterText.charAt(0) == MParametersTable.FILTER_NOT);
    // A leading FILTER_NOT negates the rest of the filter.
    if (isNot) {
      filterText = filterText.substring(1);
      // The NOT character alone accepts only empty cells.
      if (filterText.length() == 0) {
        return text.length() == 0;
      }
    }

    boolean result;
    int filterTextLength = filterText.length();
    int textLength = text.length();
    // A joker at the start matches a suffix, one at the end a prefix, one at both ends a
    // substring; without a joker the whole text must match. For "*son" on "Jason" the region
    // starts at 5 - 3 = 2. When the text is shorter than the suffix the offset is negative and
    // regionMatches returns false.
    boolean isFirstJoker = filterText.charAt(0) == joker;
    boolean isLastJoker = filterText.charAt(filterTextLength - 1) == joker;
    // An empty cell fails every joker pattern, so under NOT it is accepted.
    if (textLength == 0 && (isFirstJoker || isLastJoker)) {
      result = false;
    } else if (isFirstJoker && isLastJoker) {
      // gestion des 2 jokers en debut et fin
      if (filterTextLength < 3) {
        // A single joker counts as both first and last, so "*" and two jokers both accept any
        // non-empty text.
        result = true;
      } else {
        // traitement case sensitive ou nom
        String text2 = (ignoreCase) ? text.toUpperCase() : text;
        String filterText2 = (ignoreCase) ? filterText.toUpperCase() : filterText;
        // "*ab*" searches for "ab" anywhere in the text.
        result = text2.indexOf(filterText2.substring(1, filterTextLength - 1)) > -1;
      }
    } else if (isFirstJoker) {
      // recherche sur la fin de la chaine
      result = text.regionMatches(ignoreCase,
                                  textLength - (filterTextLength - 1),
                                  filterText,
                                  1,
                                  filterTextLength - 1);
    } else if (isLastJoker) {
      // recherche sur le debut de la chaine
      result = text.regionMatches(ignoreCase,
                                  0,
                                  filterText,
                                  0,
                                  filterTextLength - 1);
    } else {
      // recherche stricte
      result = (textLength == filterTextLength && text.regionMatches(ignoreCase,
          0,
          filterText,
          0,
          filterTextLength));
    }

    // Negation applies after matching, to every pattern form.
    if (isNot) {
      result = !result;
    }
    return result;
  }

  //---------------------------------------------------------------------------
  //  shouldAccept
  //---------------------------------------------------------------------------
  /**
   *  Suivant le pattern, la ligne est-elle acceptee ou non ?
   *
   *  @param filterValue  Valeur du filtrage
   *  @param text  Valeur a tester
   *  @return  true si la valeur est compatible avec la plage requise
   */
  protected boolean shouldAccept(Pattern filterValue, String text) {
    // recherche uniquement au debut de la chaine
    return filterValue.matcher(text).lookingAt();
  }

  //---------------------------------------------------------------------------
  //  shouldAccept
  //---------------------------------------------------------------------------
  /**
   *  Suivant la date, la ligne est-elle acceptee ou non ?
   *
   *  @param filterValue  Valeur du filtrage
   *  @param value  Valeur a tester
   *  @return  true si la valeur est compatible avec la plage requise
   */
  protected boolean shouldAccept(Calendar filterValue, Calendar value) {
    // Same calendar day, each field read in its own Calendar's time zone; the time of day is
    // ignored.
    return filterValue.get(Calendar.DAY_OF_YEAR) == value.get(Calendar.DAY_OF_YEAR)
        && filterValue.get(Calendar.YEAR) == value.get(Calendar.YEAR);
  }

}
