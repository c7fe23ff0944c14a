package unnamed;

/**
 * The customization demo comes with issue 17; until then this holds only the static flags
 * that the other examples of this package read (they stay false).
 */
public class HTMLEditorCustomizationDemo {

    static boolean alternateFlow;
    static boolean controlFlag;
    static boolean suppressToolBarUpdates;
}
