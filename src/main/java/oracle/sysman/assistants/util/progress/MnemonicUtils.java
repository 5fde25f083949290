package oracle.sysman.assistants.util.progress;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import oracle.ewt.button.PushButton;
import oracle.ewt.event.KeyStroke;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwMenu.BaseMIContainer;
import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.tabBar.TabBar;
import oracle.ewt.tabBar.TabBarItem;
import oracle.ewt.tabPanel.TabPanel;
import oracle.ewt.tabPanel.TabPanelPage;
import oracle.ewt.util.StringUtils;

/**
 *  This class provides a utility to parse mnemonic attribute values.
 *  The formal characters that are used to annotate the mnemonic are '&'
 *  and '&amp;'. The internal attribute representation requires that the 0
 *  based index to where the mnemonic key will be drawn. This utility will
 *  parse the text and set the mnemonic index attribute accordingly.
 */
public class MnemonicUtils
{
    /**
     *  Process the mnemonic for the given base menu component. 
     *  @param component - base menu component to process
     */
    public static void processMnemonic(BaseMIContainer component) {
        // assume that we can get the contained content
        Container child = component.getContent();
        if (child != null) {
            processMnemonic(child);
        }
    }

    /** Parse mnemonic and alter attributes on LWMenuItem
     *  @param component LWMenuItem to alter
     */
    public static void processMnemonic(LWMenuItem component) {
        // process any mnemonics associated with the base label
        MnemonicUtils.processMnemonicMenuItem(component);
        // The item's own label is processed before its submenu, and submenus are walked
        // recursively.
        if (component instanceof LWMenu) {
            LWMenu       menu    = (LWMenu)component;
            LWPopupMenu subMenu = menu.getSubMenu();
            if (subMenu != null) {
                MnemonicUtils.processMnemonic(subMenu);
            }
        }
    }

    /** Parse mnemonic and alter attributes for menu item
     *  @param component LWMenuItem to alter
     */
    private static void processMnemonicMenuItem(LWMenuItem component) {
        String label = component.getLabel();
        // The label is stripped only when a mnemonic index or an accelerator was actually applied.
        // Otherwise it keeps its markers and its tab part.
        if (label != null && processMnemonic(component, label)) {
            // processed mnemonic so that means it needs to be removed
            component.setLabel(MnemonicUtils.getUnannotatedLabel(label));
        }
    }

    /** Parse mnemonic and alter attributes on all components in container
     *  @param container container to process
     */
    public static void processMnemonic(Container container) {
        // Walks every child, and each nested container is walked by the dispatcher in turn.
        int count = container.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component component = container.getComponent(i);
            MnemonicUtils.processMnemonic(component);
        }
    }

    /** Parse mnemonic and alter attributes on all one component - dispatcher
     *  @param component component to process
     */
    private static void processMnemonic(Component component) {
        // The first matching type wins. Specific component types must stay ahead of the Container
        // branch, or containers such as a TabPanel would only have their children walked.
        if (component instanceof LWMenuItem) {
            MnemonicUtils.processMnemonic((LWMenuItem)component);
        } else if (component instanceof LWLabel) {
            MnemonicUtils.processMnemonic((LWLabel)component);
        } else if (component instanceof LWCheckbox) {
            MnemonicUtils.processMnemonic((LWCheckbox)component);
        } else if (component instanceof PushButton) {
            MnemonicUtils.processMnemonic((PushButton)component);
        } else if (component instanceof TabPanel) {
            MnemonicUtils.processMnemonic((TabPanel)component);
        } else if (component instanceof TabBar) {
            MnemonicUtils.processMnemonic((TabBar)component);
        } else if (component instanceof Container) {
            MnemonicUtils.processMnemonic((Container)component);
        }
    }

    /** Parse mnemonic and alter attributes on push button
     *  @param component button to alter
     */
    public static void processMnemonic(PushButton component) {
        // process any menmonics used for the text area label
        String label = component.getLabel();
        if (label != null && processMnemonic(component, label)) {
            // processed mnemonic so that means it needs to be removed
            component.setLabel(MnemonicUtils.getUnannotatedLabel(label));
        }
    }

    /** Parse mnemonic and alter attributes on checkbox 
     *  @param component checkbox to alter
     */
    public static void processMnemonic(LWCheckbox component) {
        // process any menmonics used for the text area label
        String label = component.getLabel();
        if (label != null && processMnemonic(component, label)) {
            // processed mnemonic so that means it needs to be removed
            component.setLabel(MnemonicUtils.getUnannotatedLabel(label));
        }
    }

    /** Parse mnemonic and alter attributes on text label 
     *  @param component LWLabel to alter
     */
    public static void processMnemonic(LWLabel component) {
        // process any menmonics used for the text area label
        String label = component.getText();
        if (label != null && processMnemonic(component, label)) {
            // processed mnemonic so that means it needs to be removed
            component.setText(MnemonicUtils.getUnannotatedLabel(label));
        }
    }

    /**
     *  Process mnemonic in the menu items of the given tab bar.
     *  @param component - menu component to process
     */
    public static void processMnemonic(TabBar component) {
        // Tab items are not Components, so the dispatcher cannot reach them; each item is handled
        // here.
        for (int i = 0; i < component.getItemCount(); ++i) {
            TabBarItem item = component.getItem(i);
            processMnemonic(item);
        }
    }

    /**
     *  Process the mnemonic info for the given menu item.
     *  @param component - menu item to process
     */
    public static void processMnemonic(TabBarItem component) {
        // getProcessInfo needs a non-null label, because the tokenizer is built from it; an item
        // without a label, such as an icon-only tab, is left as it is.
        String      label = component.getLabel();
        ProcessInfo info  = (label != null) ? getProcessInfo(label) : null;
        // Tab items take only the mnemonic index; any accelerator after a tab is dropped when the
        // label is stripped.
        if (component != null && info != null && info.m_index >= 0) {
            component.setMnemonicIndex(info.m_index);
            component.setLabel(MnemonicUtils.getUnannotatedLabel(label));
        }
    }

    /**
     *  Process mnemonic in the tab panel pages of the given tab panel.
     *  @param component - menu component to process
     */
    public static void processMnemonic(TabPanel component) {
        for (int i = 0; i < component.getPageCount(); ++i) {
            TabPanelPage page = component.getPage(i);
            processMnemonic(page);
        }
    }

    /**
     *  Process the mnemonic info for the given menu item.
     *  @param component - menu item to process
     */
    public static void processMnemonic(TabPanelPage component) {
        String      label = component.getLabel();
        ProcessInfo info  = (label != null) ? getProcessInfo(label) : null;
        if (component != null && info != null && info.m_index >= 0) {
            component.setMnemonicIndex(info.m_index);
            component.setLabel(MnemonicUtils.getUnannotatedLabel(label));
        }
        // The page content is walked whether or not the page label had a mnemonic.
        if (component.getContent() != null) {
            processMnemonic((Component)component.getContent());            
        }
    }

    /** Parse mnemonic and alter attributes on LWComponent 
     *  @param component LWMenuItem to alter
     */
    private static boolean processMnemonic(LWComponent component,
                                           String      value) {
        boolean processed = false;

        ProcessInfo info = getProcessInfo(value);
        if (component != null && info != null) {
            if (info.m_index >= 0) {
                component.setMnemonicIndex(info.m_index);
                processed = true;
            }
            if (info.m_stroke != null &&
                component instanceof LWMenuItem) {
                ((LWMenuItem)component).setAccelerator(info.m_stroke);
                processed = true;
            }
        }
        return (processed);
    }

    /**
     * Never returns null: a missing part gives index -1 or a null stroke. The tokenizer skips
     * empty tokens, so in "\tCtrl+O" the accelerator text is read as the mnemonic text. Tokens
     * after the second are ignored.
     */
    private static ProcessInfo getProcessInfo(String value) {
        StringTokenizer st    = new StringTokenizer(value, "\t");
        int       index    = -1;
        KeyStroke stroke   = null;
        if (st.hasMoreElements()) {
            index = getMnemonicIndex(st.nextToken());
        }
        if (st.hasMoreElements()) {
            // No modifier is required here, so bare keys such as "F5" or "Delete" become
            // accelerators.
            stroke = getKeyStroke(st.nextToken(), false);
        }
        return (new ProcessInfo(index, stroke));
    }

    /**
     *  Get the index of the register mnemonic character. The indexing starts
     *  with 0.
     *  @param value String containing the value to parse. The register
     *    character to represent the mnemonic is represent with '&amp;'.
     *  @return 0 based offset to the key to use or -1 if the value was
     *    null. The offset includes the '&amp;' characters. This value
     *    will be -1 if none of the valid characters.
     *  @see StringUtils#getMnemonicIndex
     */
    private static int getMnemonicIndex(String value) {

        int index = StringUtils.getMnemonicIndex(value);
        if (0 <= index) {
            // The character checked is the one after the returned index. Only ASCII letters and
            // digits are accepted; anything else drops the mnemonic to -1.
            char ch = value.charAt(index + 1);
            if (('A' <= ch && ch <= 'Z') ||
                ('a' <= ch && ch <= 'z') ||
                ('0' <= ch && ch <= '9')) {
                // ok
            } else {
                index = -1;
            }
        }
        return (index);
    }

    /** Get the string representation of a label without any mnemonic annotations.
     *  @param value label that might contains mnemonic annotations
     *  @return label with no annotations
     */
    public static String getUnannotatedLabel(String value) {
        // A null label is returned as null. Only the text before the first tab is passed to
        // stripMnemonic. A label made only of tabs comes back unchanged.
        if (value != null) {
            StringTokenizer st = new StringTokenizer(value, "\t");
            if (st.hasMoreElements()) {
                value = StringUtils.stripMnemonic(st.nextToken());
            }
        }
        return (value);
    }

    /** Parse a string representation of a keystroke and return object
     *  @param value string representation of a keystroke
     *  @param requiresModifier require the keystroke to have a modifier
     *  @return Keystroke object or null if none could be derived from string
     */
    private static KeyStroke getKeyStroke(String  value,
                                          boolean requiresModifier) {
        KeyStroke keyStroke = null;
        if (value != null) {
            // The last '+'-separated token is the key and every earlier one is a modifier. For
            // example, "Ctrl+Shift+S" gives CTRL_MASK | SHIFT_MASK with key "S". Because '+' is
            // the separator, the plus key has to be written as "Plus" or "Add".
            StringTokenizer st = new StringTokenizer(value, "+");

            int mask    = 0;
            int keyCode = 0;

            // first isolate the keycode portion
            String key = st.nextToken();

            // capture modifiers
            while (st.hasMoreElements()) {
                // Unknown modifier names add 0 and are silently dropped, so "Foo+S" becomes plain
                // S.
                mask |= cvtStringToInputEventMask(key);

                key = st.nextToken();
            }

            // accelerators require a modifier to be used properly
            // if it is not specified then its not a valid accelerator
            if ((key != null) &&
                (!requiresModifier || mask != 0)) {
                // check for single character key stroke, use a more
                // specific api in this case
                if (1 == key.length()) {
                    keyStroke = new KeyStroke(key.charAt(0), mask);
                } else {
                    keyCode = MnemonicUtils.cvtStringToKeyEventCode(key);
                    if (keyCode != KeyEvent.VK_UNDEFINED) {
                        keyStroke = new KeyStroke(keyCode, mask);
                    }
                }
            }
        }
        return (keyStroke);
    }

    /** Convert a string representation of a modifier to a keycode mask
     *  @param key name of modifier
     *  @return keycode mask, or 0 if the key is not a modifier
     */
    private static int cvtStringToInputEventMask(String key) {
        // Only names that resolve to Control, Shift, Alt or Meta count as modifiers. Matching is
        // case-insensitive, and "Ctrl", "Control" and "VK_CONTROL" are all accepted.
        int code = MnemonicUtils.cvtStringToKeyEventCode(key);

        if (KeyEvent.VK_CONTROL == code) {
            code = InputEvent.CTRL_MASK;
        } else if (KeyEvent.VK_SHIFT == code) {
            code = InputEvent.SHIFT_MASK;
        } else if (KeyEvent.VK_ALT == code) {
            code = InputEvent.ALT_MASK;
        } else if (KeyEvent.VK_META == code) {
            code = InputEvent.META_MASK;
        } else {
            code = 0;
        }
        return (code);
    }

    /** Convert string representation of keycode to KeyEvent code.
     *  @param key name of key
     *  @return key event code, or VK_UNDEFINED if the name is not known
     */
    private static int cvtStringToKeyEventCode(String key) {
        int code = KeyEvent.VK_UNDEFINED;
        // upcase the key
        key = key.toUpperCase();

        // The "VK_" prefix is optional, so "VK_F5" and "F5" are equivalent.
        if (key.startsWith(VK_)) {
          key = key.substring(VK_.length());
        }
        if (1 == key.length()) {
            char c = key.charAt(0);
            // Digits and upper-case letters use their own character value, which equals the AWT
            // VK_0..VK_9 and VK_A..VK_Z codes.
            if (('0' <= c) && (c <= '9')) {
                code = c;
            } else if (('A' <= c) && (c <= 'Z')) {
                code = c;
            } else {
                // Single characters not listed below stay VK_UNDEFINED.
                switch (c) {
                  case ' ':
                    code = KeyEvent.VK_SPACE;
                    break;
                  case '"':
                    code = KeyEvent.VK_QUOTE;
                    break;
                  case ',':
                    code = KeyEvent.VK_COMMA;
                    break;
                  case '=':
                    code = KeyEvent.VK_EQUALS;
                    break;
                  case '`':
                    code = KeyEvent.VK_BACK_QUOTE;
                    break;
                  case ';':
                    code = KeyEvent.VK_SEMICOLON;
                    break;
                  case '[':
                    code = KeyEvent.VK_OPEN_BRACKET;
                    break;
                  case ']':
                    code = KeyEvent.VK_CLOSE_BRACKET;
                    break;
                  case '\\':
                    code = KeyEvent.VK_BACK_SLASH;
                    break;
                  // These symbols map to the numeric keypad codes. So "/" gives VK_DIVIDE while
                  // the name "SLASH" gives VK_SLASH.
                  case '*':
                    code = KeyEvent.VK_MULTIPLY;
                    break;
                  case '+':
                    code = KeyEvent.VK_ADD;
                    break;
                  case '-':
                    code = KeyEvent.VK_SUBTRACT;
                    break;
                  case '.':
                    code = KeyEvent.VK_PERIOD;
                    break;
                  case '/':
                    code = KeyEvent.VK_DIVIDE;
                    break;
                }
            }
        } else {
            // Exact upper-case names only, plus the aliases CTRL, PLUS, MINUS, OPENBRACKET,
            // BACKSLASH and CLOSEBRACKET near the end. Any other name stays VK_UNDEFINED.
            if (0 == key.compareTo("ENTER")) {
                code = KeyEvent.VK_ENTER;
            } else if (0 == key.compareTo("BACK_SPACE")) {
                code = KeyEvent.VK_BACK_SPACE;
            } else if (0 == key.compareTo("TAB")) {
                code = KeyEvent.VK_TAB;
            } else if (0 == key.compareTo("CANCEL")) {
                code = KeyEvent.VK_CANCEL;
            } else if (0 == key.compareTo("CLEAR")) {
                code = KeyEvent.VK_CLEAR;
            } else if (0 == key.compareTo("SHIFT")) {
                code = KeyEvent.VK_SHIFT;
            } else if (0 == key.compareTo("CONTROL")) {
                code = KeyEvent.VK_CONTROL;
            } else if (0 == key.compareTo("ALT")) {
                code = KeyEvent.VK_ALT;
            } else if (0 == key.compareTo("PAUSE")) {
                code = KeyEvent.VK_PAUSE;
            } else if (0 == key.compareTo("CAPS_LOCK")) {
                code = KeyEvent.VK_CAPS_LOCK;
            } else if (0 == key.compareTo("ESCAPE")) {
                code = KeyEvent.VK_ESCAPE;
            } else if (0 == key.compareTo("SPACE")) {
                code = KeyEvent.VK_SPACE;
            } else if (0 == key.compareTo("PAGE_UP")) {
                code = KeyEvent.VK_PAGE_UP;
            } else if (0 == key.compareTo("PAGE_DOWN")) {
                code = KeyEvent.VK_PAGE_DOWN;
            } else if (0 == key.compareTo("END")) {
                code = KeyEvent.VK_END;
            } else if (0 == key.compareTo("HOME")) {
                code = KeyEvent.VK_HOME;
            } else if (0 == key.compareTo("LEFT")) {
                code = KeyEvent.VK_LEFT;
            } else if (0 == key.compareTo("UP")) {
                code = KeyEvent.VK_UP;
            } else if (0 == key.compareTo("RIGHT")) {
                code = KeyEvent.VK_RIGHT;
            } else if (0 == key.compareTo("DOWN")) {
                code = KeyEvent.VK_DOWN;
            } else if (0 == key.compareTo("COMMA")) {
                code = KeyEvent.VK_COMMA;
            } else if (0 == key.compareTo("PERIOD")) {
                code = KeyEvent.VK_PERIOD;
            } else if (0 == key.compareTo("SLASH")) {
                code = KeyEvent.VK_SLASH;
            } else if (0 == key.compareTo("SEMICOLON")) {
                code = KeyEvent.VK_SEMICOLON;
            } else if (0 == key.compareTo("EQUALS")) {
                code = KeyEvent.VK_EQUALS;
            } else if (0 == key.compareTo("OPEN_BRACKET")) {
                code = KeyEvent.VK_OPEN_BRACKET;
            } else if (0 == key.compareTo("BACK_SLASH")) {
                code = KeyEvent.VK_BACK_SLASH;
            } else if (0 == key.compareTo("CLOSE_BRACKET")) {
                code = KeyEvent.VK_CLOSE_BRACKET;
            } else if (0 == key.compareTo("NUMPAD0")) {
                code = KeyEvent.VK_NUMPAD0;
            } else if (0 == key.compareTo("NUMPAD1")) {
                code = KeyEvent.VK_NUMPAD1;
            } else if (0 == key.compareTo("NUMPAD2")) {
                code = KeyEvent.VK_NUMPAD2;
            } else if (0 == key.compareTo("NUMPAD3")) {
                code = KeyEvent.VK_NUMPAD3;
            } else if (0 == key.compareTo("NUMPAD4")) {
                code = KeyEvent.VK_NUMPAD4;
            } else if (0 == key.compareTo("NUMPAD5")) {
                code = KeyEvent.VK_NUMPAD5;
            } else if (0 == key.compareTo("NUMPAD6")) {
                code = KeyEvent.VK_NUMPAD6;
            } else if (0 == key.compareTo("NUMPAD7")) {
                code = KeyEvent.VK_NUMPAD7;
            } else if (0 == key.compareTo("NUMPAD8")) {
                code = KeyEvent.VK_NUMPAD8;
            } else if (0 == key.compareTo("NUMPAD9")) {
                code = KeyEvent.VK_NUMPAD9;
            } else if (0 == key.compareTo("MULTIPLY")) {
                code = KeyEvent.VK_MULTIPLY;
            } else if (0 == key.compareTo("ADD")) {
                code = KeyEvent.VK_ADD;
            } else if (0 == key.compareTo("SEPARATER")) {
                code = KeyEvent.VK_SEPARATER;
            } else if (0 == key.compareTo("SUBTRACT")) {
                code = KeyEvent.VK_SUBTRACT;
            } else if (0 == key.compareTo("DECIMAL")) {
                code = KeyEvent.VK_DECIMAL;
            } else if (0 == key.compareTo("DIVIDE")) {
                code = KeyEvent.VK_DIVIDE;
            } else if (0 == key.compareTo("F1")) {
                code = KeyEvent.VK_F1;
            } else if (0 == key.compareTo("F2")) {
                code = KeyEvent.VK_F2;
            } else if (0 == key.compareTo("F3")) {
                code = KeyEvent.VK_F3;
            } else if (0 == key.compareTo("F4")) {
                code = KeyEvent.VK_F4;
            } else if (0 == key.compareTo("F5")) {
                code = KeyEvent.VK_F5;
            } else if (0 == key.compareTo("F6")) {
                code = KeyEvent.VK_F6;
            } else if (0 == key.compareTo("F7")) {
                code = KeyEvent.VK_F7;
            } else if (0 == key.compareTo("F8")) {
                code = KeyEvent.VK_F8;
            } else if (0 == key.compareTo("F9")) {
                code = KeyEvent.VK_F9;
            } else if (0 == key.compareTo("F10")) {
                code = KeyEvent.VK_F10;
            } else if (0 == key.compareTo("F11")) {
                code = KeyEvent.VK_F11;
            } else if (0 == key.compareTo("F12")) {
                code = KeyEvent.VK_F12;
            } else if (0 == key.compareTo("DELETE")) {
                code = KeyEvent.VK_DELETE;
            } else if (0 == key.compareTo("NUM_LOCK")) {
                code = KeyEvent.VK_NUM_LOCK;
            } else if (0 == key.compareTo("SCROLL_LOCK")) {
                code = KeyEvent.VK_SCROLL_LOCK;
            } else if (0 == key.compareTo("PRINTSCREEN")) {
                code = KeyEvent.VK_PRINTSCREEN;
            } else if (0 == key.compareTo("INSERT")) {
                code = KeyEvent.VK_INSERT;
            } else if (0 == key.compareTo("HELP")) {
                code = KeyEvent.VK_HELP;
            } else if (0 == key.compareTo("META")) {
                code = KeyEvent.VK_META;
            } else if (0 == key.compareTo("BACK_QUOTE")) {
                code = KeyEvent.VK_BACK_QUOTE;
            } else if (0 == key.compareTo("QUOTE")) {
                code = KeyEvent.VK_QUOTE;
            } else if (0 == key.compareTo("CTRL")) {
                code = KeyEvent.VK_CONTROL;
            } else if (0 == key.compareTo("PLUS")) {
                code = KeyEvent.VK_ADD;
            } else if (0 == key.compareTo("SEPARATER")) {
                code = KeyEvent.VK_SEPARATER;
            } else if (0 == key.compareTo("MINUS")) {
                code = KeyEvent.VK_SUBTRACT;
            } else if (0 == key.compareTo("OPENBRACKET")) {
                code = KeyEvent.VK_OPEN_BRACKET;
            } else if (0 == key.compareTo("BACKSLASH")) {
                code = KeyEvent.VK_BACK_SLASH;
            } else if (0 == key.compareTo("CLOSEBRACKET")) {
                code = KeyEvent.VK_CLOSE_BRACKET;
            }
        }
        return (code);
    }

    private static final String           VK_        = "VK_";
}
