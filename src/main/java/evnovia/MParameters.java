package evnovia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import evnovia.buttons.MAddButton;
import evnovia.buttons.MCancelButton;
import evnovia.buttons.MCloseButton;
import evnovia.buttons.MDeleteButton;
import evnovia.buttons.MHelpButton;
import evnovia.buttons.MModifyButton;
import evnovia.buttons.MPrintButton;
import evnovia.buttons.MReloadButton;
import evnovia.buttons.MSaveButton;
import evnovia.buttons.MValidateButton;

/**
 * Ce n'est pas vraiment un store de préférence, c'est plutôt une collection de
 * constantes correspondant à tous les paramètres possibles pour configurer les
 * diverses composants d'un thème.
 *
 */
public final class MParameters {

  //===========================================================================
  //  Evénements
  //===========================================================================
  /**
   * Si les événements Swing lancent des exception, elles sont gérées par EvnoVia
   * quand cette option est activée.
   */
  public final static boolean EVENT_EXCEPTION_HANDLER_ENABLED =
    EvnoViaConfig.getBoolean("EVENT_EXCEPTION_HANDLER_ENABLED", true);
  //===========================================================================
  //  Compatibilité
  //===========================================================================
  /**
   * true si le java minimum est la 1.3
   */
  public final static boolean IS_JAVA13_MIN = "1.3".compareTo(System.getProperty("java.version")) <= 0;
  /**
   * true si le java minimum est la 1.4
   */
  public final static boolean IS_JAVA14_MIN = "1.4".compareTo(System.getProperty("java.version")) <= 0;
  /**
   * true si le java minimum est la 1.5
   */
  public final static boolean IS_JAVA15_MIN = "1.5".compareTo(System.getProperty("java.version")) <= 0;
  /**
   * true si le java minimum est la 1.6
   */
  public final static boolean IS_JAVA16_MIN = "1.6".compareTo(System.getProperty("java.version")) <= 0;
  /**
   * true si le java minimum est la 1.7
   */
  public final static boolean IS_JAVA17_MIN = "1.7".compareTo(System.getProperty("java.version")) <= 0;
  //===========================================================================
  //  Développement
  //===========================================================================
  /**
   * Activation des assertions, activé par défaut.
   * Sa valeur n'est lue qu'une seule fois au démarrage.
   */
  public final static boolean ASSERTIONS_ENABLED =
    EvnoViaConfig.getBoolean("ASSERTIONS_ENABLED", true);

  //===========================================================================
  //  Général
  //===========================================================================
  /**
   * Look and feel forcé
   */
  public final static String LOOK_AND_FEEL =
    EvnoViaConfig.getString("LOOK_AND_FEEL", null);
  
  /**
   * nombre de caractères défault dans un textarea
   */
  public final static int STRING_AREA_DEFAULT_MAX_LENGTH =
    EvnoViaConfig.getInt("STRING_AREA_DEFAULT_MAX_LENGTH", 500);

  /**
   * nombre de caractères défault dans un textfield
   */
  public final static int STRING_FIELD_DEFAULT_MAX_LENGTH =
    EvnoViaConfig.getInt("STRING_FIELD_DEFAULT_MAX_LENGTH", 100);

  /**
   * Sélection du texte des composants suivant lorsqu'ils obtiennent le focus
   */
  public final static boolean TEXT_SELECTION_ON_FOCUS_GAINED =
    EvnoViaConfig.getBoolean("TEXT_SELECTION_ON_FOCUS_GAINED", true);
  
  //===========================================================================
  //  MLabelledField
  //===========================================================================
  
  /**
   * largeur du champ dans un champ labellisé
   */
  public final static int LABELLED_FIELD_DEFAULT_WIDTH =
    EvnoViaConfig.getInt("LABELLED_FIELD_DEFAULT_WIDTH", 250);
  
  /**
   * decalage du champ par rapport au label (en pixels) dans un champ labellisé
   */
  public final static int LABELLED_FIELD_DEFAULT_MARGIN_TO_FIELD =
    EvnoViaConfig.getInt("LABELLED_FIELD_DEFAULT_MARGIN_TO_FIELD", 100);
  
  /**
   * Si true, l'affichage du label dans un champ labellisé est désactivé.
   */
  public final static boolean LABELLED_FIELD_DISABLE_LABEL =
    EvnoViaConfig.getBoolean("LABELLED_FIELD_DISABLE_LABEL", false);

  //===========================================================================
  //  MBeanField
  //===========================================================================

  /**
   * Si true, met la valeur à droite dans un MAbstractBeanField tout simple.
   */
  public final static boolean RIGHT_ALIGNMENT =
    EvnoViaConfig.getBoolean("RIGHT_ALIGNMENT", false);

  //===========================================================================
  //  MDoubleField
  //===========================================================================
  public final static char DOUBLE_DECIMAL_SEPARATOR =
    EvnoViaConfig.getChar("DOUBLE_DECIMAL_SEPARATOR",
                         new DecimalFormatSymbols().getDecimalSeparator());

  //===========================================================================
  //  %%_Field
  //===========================================================================
  /**
   * Beep on invalid entry.
   */
  public final static boolean BEEP_ON_INVALID =
    EvnoViaConfig.getBoolean("BEEP_ON_INVALID", true);

  //===========================================================================
  //  Combos
  //===========================================================================
  /**
   * Valeur du combo si l'objet n'est pas trouvé.
   */
  public final static String COMBO_BOX_NULL_VALUE =
    EvnoViaConfig.getString("COMBO_BOX_NULL_VALUE", "");
  
  /**
   * Les combos sont élargis ou pas si cette option est activée ou pas
   */
  public final static boolean WIDE_COMBO_BOX =
    EvnoViaConfig.getBoolean("WIDE_COMBO_BOX", false);
  
  /**
   * Gestion du popup calendrier (MDateField) en fonction du space bar ou F4.
   * En true, il va être utilisé sinon il sera remplacé par le browsable
   * correspondant
   */
  public final static boolean USE_CALENDAR =
    EvnoViaConfig.getBoolean("USE_CALENDAR", false);

  //===========================================================================
  //  MFile
  //===========================================================================
  /**
   * Explorateur natif
   */
  public final static String NATIVE_EXPLORER =
    EvnoViaConfig.getString("NATIVE_EXPLORER", "start \"\"");

  /**
   * Script Natif
   */
  public final static String NATIVE_SCRIPT =
    EvnoViaConfig.getString("NATIVE_SCRIPT", "start \"\" /wait");

  /**
   * Activer le drag and drop dans les MFileField et MFileListField (repris par
   * les MDirField et MDirListField).
   */
  public final static boolean ENABLE_DRAG_AND_DROP =
    EvnoViaConfig.getBoolean("ENABLE_DRAG_AND_DROP", true);

  //===========================================================================
  //  MTable
  //===========================================================================
  /**
   * taille par défault de la police dans le tableau.
   * Ne sert que si elle est différente de la taille courante.
   */
  public final static int TABLE_FONT_SIZE =
    EvnoViaConfig.getInt("TABLE_FONT_SIZE", -1);

  //===========================================================================
  //  Boutons
  //===========================================================================
  /**
   * Mise du curseur de la souris sur les boutons
   */
  public final static boolean CURSOR_ON_BUTTON =
    EvnoViaConfig.getBoolean("CURSOR_ON_BUTTON", false);
  
  /**
   * Couleur quand la souris est dessus
   */
  public final static Color BUTTON_ROLLOVER_COLOR =
    EvnoViaConfig.getColor("BUTTON_ROLLOVER_COLOR", null);

  //===========================================================================
  //  Actions
  //===========================================================================
  public final static String REDO_KEY_STROKE =
    EvnoViaConfig.getString("REDO_KEY_STROKE", "control Y");

  /**
   * Every constant in this class is read from EvnoViaConfig once, when the class is initialised,
   * under a key equal to the field name. Changing the configuration afterwards has no effect on
   * these fields.
   */
  public final static String UNDO_KEY_STROKE =
    EvnoViaConfig.getString("UNDO_KEY_STROKE", "control Z");

  /**
   * Nombre max de mémorisations possibles par les actions redo/undo
   */
  public final static int UNDO_LIMIT =
    EvnoViaConfig.getInt("UNDO_LIMIT", 100);
  
  /**
   * true si le raccourci clavier escape ferme les fenêtres de dialogue
   */
  public final static boolean ESCAPE_KEY_CLOSES_DIALOGS =
    EvnoViaConfig.getBoolean("ESCAPE_KEY_CLOSES_DIALOGS", true);

  //===========================================================================
  //  Popups
  //===========================================================================
  /**
   * utilisation des popups si true
   */
  public final static boolean USE_POPUP_MENUS =
    EvnoViaConfig.getBoolean("USE_POPUP_MENUS", true);

  /**
   * Texte du bouton "Edition" qui s'ouvre soit sur le sous-menu d'edition dans
   * les menus ou sur les pop up ci-dessous
   */
  public final static String EDIT_MENU_TEXT =
    EvnoViaConfig.getString("EDIT_MENU_TEXT", "&Edition");

  /**
   * Texte du menu pop up "Tout sélectionner"
   */
  public final static String SELECT_ALL_TEXT =
    EvnoViaConfig.getString("SELECT_ALL_TEXT", "Sélectionner tout");

  /**
   * Texte du menu pop up "Desélectionner tout"
   */
  public final static String SELECT_NONE_TEXT =
    EvnoViaConfig.getString("SELECT_NONE_TEXT", "Désélectionner tout");

  //===========================================================================
  //  MDateField et MCalendar
  //===========================================================================
  /**
   * Icône du bouton du calendrier dans la fenêtre popup.
   * Ne dépend pas du thème.
   */
  public final static String CALENDAR_ICON =
    EvnoViaConfig.getString("CALENDAR_ICON", "/icons/Calendar16.gif");

  /**
   * Title text, configured under the key CALENDAR_TITLE.
   */
  public final static String CALENDAR_TITLE =
    EvnoViaConfig.getString("CALENDAR_TITLE", "Calendrier");

  /**
   * Icône du bouton d'aujourd'hui.
   * Ne dépend pas du thème.
   */
  public final static String TODAY_ICON =
    EvnoViaConfig.getString("TODAY_ICON", "/icons/Today16.gif");

  //===========================================================================
  //  Rollers des MTable, MDateTable et MRoller
  //===========================================================================
  /**
   * Indique si les rollers s'affiche par un simple clic ou un double clic.
   */
  public final static boolean ONE_CLICK_CALENDAR =
    EvnoViaConfig.getBoolean("ONE_CLICK_CALENDAR", true);

  //===========================================================================
  //  MErrorBox
  //===========================================================================
  /**
   * 'Erreur' (informations exploitables par le programme)
   */
  public final static String ERROR_TITLE =
    EvnoViaConfig.getString("ERROR_TITLE", "Erreur");

  /**
   * 'Erreur système'
   */
  public final static String SYSTEM_ERROR_TITLE =
    EvnoViaConfig.getString("SYSTEM_ERROR_TITLE", "Erreur système");
  
  /**
   * Le texte OK de la boîte de dialogue d'erreur
   */
  public final static String ERROR_OK =
    EvnoViaConfig.getString("ERROR_OK", "OK");

  /**
   * Le texte Détails de la boîte de dialogue d'erreur
   */
  public final static String ERROR_DETAILS =
    EvnoViaConfig.getString("ERROR_DETAILS", "Détails");
  
  /**
   * Le texte Presse-papiers de la boîte de dialogue d'erreur
   */
  public final static String ERROR_CLIPBOARD =
    EvnoViaConfig.getString("ERROR_CLIPBOARD", "Presse-papiers");
  
  //===========================================================================
  //  MHelper
  //===========================================================================
  /**
   * Pour l'aide en ligne, URL à choisir quand le document est spécifié par un
   * identifiant.
   * Si à null, ce paramètre est ignoré.
   */
  public final static MessageFormat HELP_DOCUMENT_URL =
    EvnoViaConfig.getString("HELP_DOCUMENT_URL", null) != null
      ? new MessageFormat(EvnoViaConfig.getString("HELP_DOCUMENT_URL", null))
      : null;
  
  //===========================================================================
  //  MBeanField et descendants
  //===========================================================================

  /**
   * Message affiché quand un champ est obligatoire mais vide
   */
  public final static MessageFormat COMPULSORY_FIELD =
    new MessageFormat(EvnoViaConfig.getString("COMPULSORY_FIELD", "Le champ {0} est obligatoire."));

  /**
   * Message affiché quand des champs sont obligatoires mais vides
   */
  public final static MessageFormat COMPULSORY_FIELDS =
    new MessageFormat(EvnoViaConfig.getString("COMPULSORY_FIELDS", "Les champs {0} sont obligatoires."));

  /**
   * Couleur d'un champ avec une valeur invalide (null autorisé)
   */
  public final static Color INVALID_VALUE =
    EvnoViaConfig.getColor("INVALID_VALUE", Color.red);

  /**
   * Couleur d'un champ obligatoire (null autorisé)
   */
  public final static Color COMPULSORY_VALUE =
    EvnoViaConfig.getColor("COMPULSORY_VALUE", null);

  //===========================================================================
  //  Champs divers
  //===========================================================================

  /**
   * Mini-Font Dialog en mode normal
   */
  public final static Font MINI_FONT =
    new Font("dialog", Font.PLAIN, 10);

  /**
   * Icône vide de 16x16 pixels
   */
  public final static Icon EMPTY_ICON_16 = new Icon() {
    // Stateless, so the single shared instance can serve every menu item that needs a blank icon.
    @Override
    public int getIconWidth() { return 16; };
    @Override
    public int getIconHeight() { return 16; };
    // Paints nothing; only the 16x16 size matters.
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {}
  };

  //configuration des boutons
  private static final List BUTTONS_CONFIG = new ArrayList();

  /**
   * Constructeur privée.
   * Pas possible à construire
   */
  private MParameters() {}

  /**
   * Récupère le nom de l'icone désactivé des boutons de la classe en paramètre.
   * {@link #getButtonIconName}
   * @param buttonClass Class
   * @return String
   */
  protected static String getButtonDisabledIconName(final Class buttonClass) {
    // Column 3 of a configuration row. Every row built by getButtonsConfig leaves it null, so this
    // returns null unless a caller adds its own row to the list.
    return (String) getButtonValue(buttonClass, 3);
  }

  /**
   * Récupère le nom de l'icone des boutons de la classe en paramètre.
   * S'il y en a une.
   * @param buttonClass Class
   * @return String
   */
  protected static String getButtonIconName(final Class buttonClass) {
    // Column 2. The default rows for clear-all and select-all have a null icon unless one is
    // configured.
    return (String) getButtonValue(buttonClass, 2);
  }

  /**
   * Récupère le nom de l'icone rollover des boutons de la classe en paramètre.
   * {@link #getButtonIconName}
   * @param buttonClass Class
   * @return String
   */
  protected static String getButtonRolloverIconName(final Class buttonClass) {
    // Column 4. This is null in every default row.
    return (String) getButtonValue(buttonClass, 4);
  }

  /**
   * Récupère le nom du texte des boutons de la classe en paramètre.
   * S'il y en a un.
   * @param buttonClass Class
   * @return String
   */
  protected static String getButtonText(final Class buttonClass) {
    // Column 1. The text is returned as configured, including any '&' it contains.
    return (String) getButtonValue(buttonClass, 1);
  }

  /**
   * Récupère le nom du tooltip des boutons de la classe en paramètre.
   * {@link #getButtonIconName}
   * @param buttonClass Class
   * @return String
   */
  protected static String getButtonToolTipText(final Class buttonClass) {
    // Column 5. This is null in every default row.
    return (String) getButtonValue(buttonClass, 5);
  }

  /**
   * Récupère la valeur à l'index donné dans la configuration des boutons de
   * la classe en paramètre.
   * @param buttonClass Class
   * @param index int
   * @return Object
   */
  private static Object getButtonValue(final Class buttonClass, final int index) {
    // The generic evnovia.MButton is compared by identity. It never gets a value, even if a row
    // for it is added to the list.
    if (buttonClass == MButton.class) {
      return null;
    } else {
      // The first lookup builds the configuration.
      final List buttonsConfig = getButtonsConfig();
      for (int i=0, size=buttonsConfig.size(); i<size; i++) {
        final Object[] row = (Object[]) buttonsConfig.get(i);
        // Row layout: [0] class, [1] text, [2] icon, [3] disabled icon, [4] rollover icon, [5]
        // tooltip. Matching is by class identity, so a subclass of a configured button finds no
        // row. The first matching row wins, and an index past the end of the row gives null.
        if ((row!=null) && (row.length>0) && (row[0]==buttonClass) && (row.length>index)) {
          return row[index];
        }
      }
      return null;
    }
  }

  /**
   * Tranforme le bouton pour l'utiliser comme item de menu
   * @param button le bouton
   * @return l'item de menu
   */
  public static JMenuItem buttonToMenuItem(final JButton button) {
    // A button with null text gives an item labelled with one space.
    final MMenuItem item =
      new MMenuItem(((button.getText()==null) ? " " : button.getText()));

    item.setMnemonic(button.getMnemonic());
    // A button without an icon gets the blank 16x16 icon, so the item reserves the same icon width
    // as items that have one.
    item.setIcon(((button.getIcon()!=null) ? button.getIcon() : EMPTY_ICON_16));
    item.setRolloverIcon(button.getRolloverIcon());
    item.setDisabledIcon(button.getDisabledIcon());
    item.setToolTipText(button.getToolTipText());
    item.setEnabled(button.isEnabled());
    // VK_UNDEFINED means the button has no mnemonic, so no accelerator is set. Otherwise the
    // mnemonic key with Alt also becomes the item's accelerator.
    if (button.getMnemonic()!=KeyEvent.VK_UNDEFINED) {
      item.setAccelerator(KeyStroke.getKeyStroke(button.getMnemonic(),
                                                 KeyEvent.ALT_MASK));
    }
    // setDisplayedMnemonicIndex is only available from Java 1.4, so the call is guarded by that
    // flag.
    if (IS_JAVA14_MIN) {
      item.setDisplayedMnemonicIndex(button.getDisplayedMnemonicIndex());
    }
    return item;
  }
  
  /**
   * Retourne la configuration des boutons.
   * @return la configuration des boutons
   */
  public static List getButtonsConfig() {
    //construction à la première demande
    if (BUTTONS_CONFIG.isEmpty()) {
      // The list is filled only while it is empty, so clearing it causes a rebuild on the next
      // call. The SELECT_ALL_TEXT row reads the same key and default as the SELECT_ALL_TEXT
      // constant above.
      BUTTONS_CONFIG.addAll(Arrays.asList(new Object[][] {
        {MAddButton.class,
          EvnoViaConfig.getString("ADD_BUTTON_TEXT", "&Ajouter"),
          EvnoViaConfig.getString("ADD_BUTTON_ICON", "/icons/New16.gif"),
          null, null, null},
        {MCancelButton.class,
          EvnoViaConfig.getString("CANCEL_BUTTON_TEXT", "Ann&uler"),
          EvnoViaConfig.getString("CANCEL_BUTTON_ICON", "/icons/Cancel16.gif"),
          null, null, null},
        {MCloseButton.class,
          EvnoViaConfig.getString("CLOSE_BUTTON_TEXT", "&Fermer"),
          EvnoViaConfig.getString("CLOSE_BUTTON_ICON", "/icons/Close16.gif"),
          null, null, null},
        {MDeleteButton.class,
          EvnoViaConfig.getString("DELETE_BUTTON_TEXT", "Supp&rimer"),
          EvnoViaConfig.getString("DELETE_BUTTON_ICON", "/icons/Delete16.gif"),
          null, null, null},
        {MHelpButton.class,
          EvnoViaConfig.getString("HELP_BUTTON_TEXT", "Aide"),
          EvnoViaConfig.getString("HELP_BUTTON_ICON", "/icons/Help16.gif"),
          null, null, null},
        {MModifyButton.class,
          EvnoViaConfig.getString("MODIFY_BUTTON_TEXT", "&Modifier"),
          EvnoViaConfig.getString("MODIFY_BUTTON_ICON", "/icons/Open16.gif"),
          null, null, null},
        {MPrintButton.class,
          EvnoViaConfig.getString("PRINT_BUTTON_TEXT", "&Imprimer"),
          EvnoViaConfig.getString("PRINT_BUTTON_ICON", "/icons/Print16.gif"),
          null, null, null},
        {MReloadButton.class,
          EvnoViaConfig.getString("RELOAD_BUTTON_TEXT", "Actua&liser"),
          EvnoViaConfig.getString("RELOAD_BUTTON_ICON", "/icons/Refresh16.gif"),
          null, null, null},
        {MSaveButton.class,
          EvnoViaConfig.getString("SAVE_BUTTON_TEXT", "&Sauvegarder"),
          EvnoViaConfig.getString("SAVE_BUTTON_ICON", "/icons/Save16.gif"),
          null, null, null},
        {MValidateButton.class,
          EvnoViaConfig.getString("VALIDATE_BUTTON_TEXT", "&Valider"),
          EvnoViaConfig.getString("VALIDATE_BUTTON_ICON", "/icons/Validate16.gif"),
          null, null, null},
        {MUtilities.CutButton.class,
          EvnoViaConfig.getString("CUT_TEXT", "Couper"),
          EvnoViaConfig.getString("CUT_ICON", "/icons/Cut16.gif"),
          null, null, null},
        {MUtilities.CopyButton.class,
          EvnoViaConfig.getString("COPY_TEXT", "Copier"),
          EvnoViaConfig.getString("COPY_ICON", "/icons/Copy16.gif"),
          null, null, null},
        {MUtilities.PasteButton.class,
          EvnoViaConfig.getString("PASTE_TEXT", "Coller"),
          EvnoViaConfig.getString("PASTE_ICON", "/icons/Paste16.gif"),
          null, null, null},
        {MUtilities.ClearButton.class,
          EvnoViaConfig.getString("CLEAR_TEXT", "Effacer"),
          EvnoViaConfig.getString("CLEAR_ICON", "/icons/Delete16.gif"),
          null, null, null},
        {MUtilities.ClearAllButton.class,
          EvnoViaConfig.getString("CLEAR_ALL_TEXT", "Effacer tout"),
          EvnoViaConfig.getString("CLEAR_ALL_ICON", null),
          null, null, null},
        {MUtilities.SelectAllButton.class,
          EvnoViaConfig.getString("SELECT_ALL_TEXT", "Sélectionner tout"),
          EvnoViaConfig.getString("SELECT_ALL_ICON", null),
          null, null, null},
        {MUtilities.UndoButton.class,
          EvnoViaConfig.getString("UNDO_TEXT", "Annuler"),
          EvnoViaConfig.getString("UNDO_ICON", "/icons/Undo16.gif"),
          null, null, null},
        {MUtilities.RedoButton.class,
          EvnoViaConfig.getString("REDO_TEXT", "Rétablir"),
          EvnoViaConfig.getString("REDO_ICON", "/icons/Redo16.gif"),
          null, null, null},
        {MUtilities.DateTimeButton.class,
          EvnoViaConfig.getString("DATE_TIME_TEXT", "Date/Heure"),
          EvnoViaConfig.getString("DATE_TIME_ICON", "/icons/Calendar16.gif"),
          null, null, null},
      }));
    }
    // This returns the shared list itself, so rows added or removed by a caller change every later
    // lookup.
    return BUTTONS_CONFIG;
  }
}
