// Stand-in for the input-mask library the app uses for phone and plate fields (not served here),
// written from its callers (Login, PersonalInfoScreen, AddVehicleView, StudentAdapter). It is a
// TextWatcher that writes the field's text back formatted by the mask and reports every change.
//
// Mask syntax, as the callers' masks use it ("([00]) [00000]-[0000]", plates such as "AAA-9999"):
// inside [ ] each character is an input slot: 0 = digit, 9 = optional digit, A = letter,
// a = optional letter, _ = letter or digit, - = optional letter or digit; any other character is
// written as it stands. A mask without [ ] takes 0, 9, A, a and _ as slots and every other
// character (such as the "-" of "AAA-9999") as written text. An empty mask leaves the text as typed.
package app.phonemask;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class PhoneMaskWatcher implements TextWatcher {
    public static final Companion Companion = new Companion();

    private final List<Element> elements;
    private final ValueListener listener;
    private boolean formatting;

    private PhoneMaskWatcher(String mask, ValueListener listener) {
        this.elements = parse(mask == null ? "" : mask);
        this.listener = listener;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Formats the field's text by the mask from now on and reports each change to the listener.
         */
        public PhoneMaskWatcher installOn(EditText field, String mask, ValueListener listener) {
            PhoneMaskWatcher watcher = new PhoneMaskWatcher(mask, listener);
            field.addTextChangedListener(watcher);
            return watcher;
        }

        public PhoneMaskWatcher install(EditText field, String mask, Callback callback) {
            return installOn(field, mask, callback);
        }
    }

    public interface ValueListener {
        /**
         * maskFilled: every required slot has a character; extractedValue: the characters typed into
         * the slots; formattedValue: the text as the field shows it.
         */
        void onValueChanged(boolean maskFilled, String extractedValue, String formattedValue);
    }

    public interface Callback extends ValueListener {
    }

    /**
     * The mask as a hint: each slot shown as 0 (digit), A (letter) or _ (either).
     */
    public String getPlaceholder() {
        StringBuilder placeholder = new StringBuilder();
        for (Element element : elements) {
            placeholder.append(element.slot ? element.hintChar() : element.literal);
        }
        return placeholder.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        if (elements.isEmpty()) {
            if (listener != null) {
                listener.onValueChanged(true, text, text);
            }
            return;
        }

        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        int ti = 0;
        int mi = 0;
        while (mi < elements.size()) {
            Element element = elements.get(mi);
            if (!element.slot) {
                // A written character the user typed himself is taken over, not doubled
                if (ti < text.length() && text.charAt(ti) == element.literal) {
                    ti++;
                }
                // Written characters are shown only ahead of more input
                if (!hasMoreInput(text, ti, mi)) {
                    break;
                }
                formatted.append(element.literal);
                mi++;
            } else {
                if (ti >= text.length()) {
                    break;
                }
                char c = text.charAt(ti);
                if (element.accepts(c)) {
                    formatted.append(c);
                    extracted.append(c);
                    ti++;
                    mi++;
                } else if (element.optional) {
                    mi++;
                } else {
                    ti++;
                }
            }
        }

        boolean filled = true;
        for (int i = mi; i < elements.size(); i++) {
            if (elements.get(i).slot && !elements.get(i).optional) {
                filled = false;
                break;
            }
        }

        String result = formatted.toString();
        if (!result.equals(text)) {
            formatting = true;
            s.replace(0, s.length(), result);
            Selection.setSelection(s, s.length());
            formatting = false;
        }
        if (listener != null) {
            listener.onValueChanged(filled, extracted.toString(), result);
        }
    }

    /**
     * Whether the text from index ti on still holds a character some slot after mask index mi takes.
     */
    private boolean hasMoreInput(String text, int ti, int mi) {
        for (int t = ti; t < text.length(); t++) {
            for (int m = mi; m < elements.size(); m++) {
                if (elements.get(m).slot && elements.get(m).accepts(text.charAt(t))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<Element> parse(String mask) {
        List<Element> result = new ArrayList<>();
        boolean bracketed = mask.indexOf('[') >= 0;
        boolean inside = false;
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            if (bracketed && c == '[') {
                inside = true;
            } else if (bracketed && c == ']') {
                inside = false;
            } else if ((inside || !bracketed) && "09Aa_".indexOf(c) >= 0) {
                result.add(Element.slot(c));
            } else if (inside && c == '-') {
                result.add(Element.slot(c));
            } else {
                result.add(Element.literal(c));
            }
        }
        return result;
    }

    private static final class Element {
        final boolean slot;
        final boolean optional;
        final char kind;
        final char literal;

        private Element(boolean slot, boolean optional, char kind, char literal) {
            this.slot = slot;
            this.optional = optional;
            this.kind = kind;
            this.literal = literal;
        }

        static Element slot(char c) {
            switch (c) {
                case '0':
                    return new Element(true, false, '0', c);
                case '9':
                    return new Element(true, true, '0', c);
                case 'A':
                    return new Element(true, false, 'A', c);
                case 'a':
                    return new Element(true, true, 'A', c);
                case '_':
                    return new Element(true, false, '_', c);
                default:
                    return new Element(true, true, '_', c);
            }
        }

        static Element literal(char c) {
            return new Element(false, false, ' ', c);
        }

        boolean accepts(char c) {
            switch (kind) {
                case '0':
                    return Character.isDigit(c);
                case 'A':
                    return Character.isLetter(c);
                default:
                    return Character.isLetterOrDigit(c);
            }
        }

        char hintChar() {
            return kind;
        }
    }
}
