package evnovia.patterns;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import evnovia.EvnoViaConfig;

/**
 * Constantes des patterns.
 *
 *
 * @see evnovia.EvnoViaConfig
 */
public final class MParametersPatterns {
    /** Titre des dialogues de confirmation. */
    public static final String CONFIRM_TITLE = EvnoViaConfig.getString("CONFIRM_TITLE", "Confirmation");

    /** Message de confirmation de suppression de l'élément sélectionné. */
    public static final String CONFIRM_DELETE_MESSAGE =
            EvnoViaConfig.getString("CONFIRM_DELETE_MESSAGE", "Confirmez-vous la suppression de l'élément");

    /** Message de confirmation d'annulation des modifications de l'élément sélectionné. */
    public static final String CONFIRM_CANCEL_MODIF_MESSAGE =
            EvnoViaConfig.getString("CONFIRM_CANCEL_MODIF_MESSAGE", "Confirmez-vous l'annulation des modifications sur l'élément");

    /** Message de confirmation d'enregistrement des modifications de l'élément sélectionné. */
    public static final String CONFIRM_SAVE_MODIF_MESSAGE =
            EvnoViaConfig.getString("CONFIRM_SAVE_MODIF_MESSAGE", "Voulez-vous enregistrer les modifications effectuées sur l'élément");

    /** Affichage du gradient du fond des panneaux. */
    public static final boolean DISPLAY_GRADIENT = EvnoViaConfig.getBoolean("DISPLAY_GRADIENT", true);

    /** Titre de la colonne de sélection des tables. */
    public static final String SELECTION_COLUMN_TITLE = EvnoViaConfig.getString("SELECTION_COLUMN_TITLE", "Sél.");

    /** Titre de la colonne des éléments sélectionnés. */
    public static final String SELECTED_COLUMN_TITLE = EvnoViaConfig.getString("SELECTED_COLUMN_TITLE", "Sélectionnés");

    /** Titre de la colonne des éléments disponibles pour sélection. */
    public static final String SELECTABLE_COLUMN_TITLE = EvnoViaConfig.getString("SELECTABLE_COLUMN_TITLE", "Disponibles");

    /** Titre de la colonne des éléments. */
    public static final String ELEMENTS_COLUMN_TITLE = EvnoViaConfig.getString("ELEMENTS_COLUMN_TITLE", "Eléments");

    /** Icône pour l'affichage des éléments non sélectionnés. */
    public static final String LEFT_ICON = EvnoViaConfig.getString("LEFT_ICON", "/icons/move/Left16.gif");

    /** Icône pour la sélection des éléments. */
    public static final String RIGHT_ICON = EvnoViaConfig.getString("RIGHT_ICON", "/icons/move/Right16.gif");

    /** Icône pour l'affichage de tous les éléments non sélectionnés. */
    public static final String LEFTLEFT_ICON = EvnoViaConfig.getString("LEFTLEFT_ICON", "/icons/move/LeftLeft16.gif");

    /** Icône pour la sélection de tous les éléments. */
    public static final String RIGHTRIGHT_ICON = EvnoViaConfig.getString("RIGHTRIGHT_ICON", "/icons/move/RightRight16.gif");

    /** Icône permettant de placer un élément plus haut dans la liste. */
    public static final String UP_ICON = EvnoViaConfig.getString("UP_ICON", "/icons/move/Up16.gif");

    /** Icône permettant de placer un élément plus bas dans la liste. */
    public static final String DOWN_ICON = EvnoViaConfig.getString("DOWN_ICON", "/icons/move/Down16.gif");

    /** Icône permettant de placer un élément tout en haut de la liste. */
    public static final String UPUP_ICON = EvnoViaConfig.getString("UPUP_ICON", "/icons/move/UpUp16.gif");

    /** Icône permettant de placer un élément tout en bas de la liste. */
    public static final String DOWNDOWN_ICON = EvnoViaConfig.getString("DOWNDOWN_ICON", "/icons/move/DownDown16.gif");

    /** Marge des panels par défaut. */
    public static final int BORDER_DEFAULT_MARGIN = EvnoViaConfig.getInt("BORDER_DEFAULT_MARGIN", 10);

    /** Bordure des panels par défaut. */
    public static final Border DEFAULT_BORDER = BorderFactory.createEmptyBorder(BORDER_DEFAULT_MARGIN,
            BORDER_DEFAULT_MARGIN, BORDER_DEFAULT_MARGIN, BORDER_DEFAULT_MARGIN);

    /** Suffixe à ajouter à la mémoire allouée. */
    public static final String K_ALLOCATED = ' ' + EvnoViaConfig.getString("K_ALLOCATED", "ko alloués");

    /** Suffixe à ajouter à la mémoire utilisée. */
    public static final String K_USED = ' ' + EvnoViaConfig.getString("K_USED", "ko utilisés");

    /**
     * Temps au delà duquel le GC peut être lancé sans action utilisateur.
     */
    public static final long FRAME_GC_DELAY = EvnoViaConfig.getInt("FRAME_GC_DELAY", 3600000);

    /**
     * Période du GC.
     */
    public final static long FRAME_GC_PERIOD = 300000;

    /** Libellé du menu actions. */
    public static final String ACTIONS_MENU_TEXT = EvnoViaConfig.getString("ACTIONS_MENU_TEXT", "Ac&tions");

    /** Libellé du menu fenêtre. */
    public static final String WINDOW_MENU_TEXT = EvnoViaConfig.getString("WINDOW_MENU_TEXT", "Fe&nêtre");

    /** Libellé du bouton pour la cascade des fenêtres. */
    public static final String CASCADE_TEXT = EvnoViaConfig.getString("CASCADE_TEXT", "Cascade");

    /** Libellé du bouton pour la vue en mosaïque des fenêtres. */
    public static final String TILE_TEXT = EvnoViaConfig.getString("TILE_TEXT", "Mosaïque");

    /** Libellé du bouton pour activer la fenêtre précédente. */
    public static final String PREVIOUS_FRAME_TEXT = EvnoViaConfig.getString("PREVIOUS_FRAME_TEXT", "Fenêtre précédente");

    /** Libellé du bouton pour activer la fenêtre suivante. */
    public static final String NEXT_FRAME_TEXT = EvnoViaConfig.getString("NEXT_FRAME_TEXT", "Fenêtre suivante");

    /** Libellé du bouton pour iconifier les fenêtres. */
    public static final String MINIMIZE_TEXT = EvnoViaConfig.getString("MINIMIZE_TEXT", "Minimiser les fenêtres");

    /** Libellé du bouton pour déiconifier les fenêtres. */
    public static final String RESTORE_TEXT = EvnoViaConfig.getString("RESTORE_TEXT", "Restaurer les fenêtres");

    /** Libellé du bouton pour fermer les fenêtres. */
    public static final String CLOSE_TEXT = EvnoViaConfig.getString("CLOSE_TEXT", "Fermer les fenêtres");

    /** Libellé du bouton pour disposer les icônes de fenêtres iconifiées. */
    public static final String ARRANGE_ICONS_TEXT = EvnoViaConfig.getString("ARRANGE_ICONS_TEXT", "Arranger les icônes");

    /**
     * Only static constants are held, so construction is blocked. Every value is read from
     * EvnoViaConfig once, when the class initializes; later configuration changes are not seen.
     * FRAME_GC_DELAY is read as an int and widened to long, so its configured value is limited to
     * int range. FRAME_GC_PERIOD cannot be configured. The memory suffixes start with a char, and
     * char plus String concatenates, so K_ALLOCATED defaults to " ko alloués". DEFAULT_BORDER
     * applies BORDER_DEFAULT_MARGIN to all four sides, which is 10 on each side by default.
     */
    private MParametersPatterns() {
        // Evite la construction.
    }
}
