/*
 * Gathers the table settings read from EvnoViaConfig when the class loads: column width measuring,
 * the alternate row colour, sorting and the filter syntax. It also builds the default renderer and
 * editor maps, keyed by value class. Each call of a map builder creates new instances, so separate
 * calls never share a renderer or editor.
 */
package evnovia.table;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import evnovia.EvnoViaConfig;
import evnovia.MDateField;
import evnovia.MDoubleField;
import evnovia.MIntegerField;
import evnovia.MStringField;

/**
 * Paramètres des tables EvnoVia. Chaque constante est lue une seule fois dans
 * EvnoViaConfig, sous une clé égale au nom du champ.
 * @see evnovia.EvnoViaConfig
 */
public final class MParametersTable {

	/**
	 * Nombre de lignes mesurées pour ajuster la largeur des colonnes (0 désactive)
	 */
	public final static int ADJUST_COLUMN_WIDTHS_MAX_ROWS =
		EvnoViaConfig.getInt("ADJUST_COLUMN_WIDTHS_MAX_ROWS", 100);

	/**
	 * Couleur des lignes paires (null désactive le bicolore)
	 */
	public final static Color BICOLOR_LINE =
		EvnoViaConfig.getColor("BICOLOR_LINE", null);

	/**
	 * Colonnes triées assombries
	 */
	public final static boolean SORT_COLUMN_INDICATED =
		EvnoViaConfig.getBoolean("SORT_COLUMN_INDICATED", true);

	/**
	 * Les valeurs nulles d'abord dans un tri ascendant
	 */
	public final static boolean SORT_NULL_FIRST =
		EvnoViaConfig.getBoolean("SORT_NULL_FIRST", true);

	/**
	 * Tri sans tenir compte de la casse ni des accents
	 */
	public final static boolean SORT_IGNORE_CASE =
		EvnoViaConfig.getBoolean("SORT_IGNORE_CASE", true);

	/**
	 * Tri sur plusieurs colonnes (Ctrl ajoute une colonne, Shift en retire une)
	 */
	public final static boolean SORT_MULTI_ENABLED =
		EvnoViaConfig.getBoolean("SORT_MULTI_ENABLED", true);

	/**
	 * Filtres sans tenir compte de la casse
	 */
	public final static boolean FILTER_IGNORE_CASE =
		EvnoViaConfig.getBoolean("FILTER_IGNORE_CASE", true);

	/**
	 * Joker des filtres texte
	 */
	public final static char FILTER_JOKER =
		EvnoViaConfig.getChar("FILTER_JOKER", '*');

	/**
	 * Négation d'un filtre, en tête du texte
	 */
	public final static char FILTER_NOT =
		EvnoViaConfig.getChar("FILTER_NOT", '!');

	/**
	 * Séparateur des bornes d'une plage
	 */
	public final static char FILTER_SEPARATOR =
		EvnoViaConfig.getChar("FILTER_SEPARATOR", ';');

	/**
	 * Filtres texte en expressions régulières
	 */
	public final static boolean FILTER_REGEX =
		EvnoViaConfig.getBoolean("FILTER_REGEX", false);

	/**
	 * Constructeur privé.
	 */
	private MParametersTable() {}

	/**
	 * @return les renderers par défaut des tables, par classe
	 */
	public static Map getDefaultTableCellRenderers() {
		// Within one map, Object and ArrayList share one renderer, and Date and Calendar share
		// another.
		Map map = new HashMap();
		MDefaultTableCellRenderer defaultRenderer = new MDefaultTableCellRenderer();
		MDateTableCellRenderer dateRenderer = new MDateTableCellRenderer();
		map.put(Object.class, defaultRenderer);
		map.put(ArrayList.class, defaultRenderer);
		map.put(Date.class, dateRenderer);
		map.put(Calendar.class, dateRenderer);
		// java.sql.Time extends java.util.Date. A lookup that tries the exact class first, as
		// JTable's does, picks this hour renderer for Time values and the date renderer for other
		// Date values.
		map.put(java.sql.Time.class, new MHourTableCellRenderer());
		// Other Number classes such as Integer have no entry, so a superclass walk like JTable's
		// falls back to the Object renderer for them.
		map.put(Double.class, new MDoubleTableCellRenderer());
		map.put(ImageIcon.class, new MImageIconTableCellRenderer());
		map.put(Component.class, new MComponentTableCellRenderer());
		return map;
	}

	/**
	 * @return de nouveaux éditeurs par défaut, par classe
	 */
	public static Map getDefaultTableCellEditors() {
		// Each editor owns its own field, so editors from two calls never share a component.
		Map map = new HashMap();
		map.put(Object.class, new MDefaultCellEditor(new JTextField()));
		map.put(String.class, new MDefaultCellEditor(new MStringField()));
		map.put(Boolean.class, new MDefaultCellEditor(new JCheckBox()));
		map.put(Integer.class, new MDefaultCellEditor(new MIntegerField()));
		map.put(Double.class, new MDefaultCellEditor(new MDoubleField()));
		// A single MDateActionTableCellEditor wrapping a date field editor serves both Date and
		// Calendar, so a table using this map edits both kinds of value through the same
		// component.
		MDateActionTableCellEditor dateEditor = new MDateActionTableCellEditor(new MDefaultCellEditor(new MDateField()));
		map.put(Date.class, dateEditor);
		map.put(Calendar.class, dateEditor);
		return map;
	}
}
