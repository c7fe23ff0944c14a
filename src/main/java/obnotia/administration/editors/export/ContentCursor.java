/*
 * Tracks how far a run of elements has matched a javax.swing ContentModel, so a caller can test
 * each child element against the DTD's content rules. Each cursor pairs one model node and its
 * progress with a continuation cursor, which makes a chain from the innermost unit being matched
 * out to the outermost model. advance steps into the child that can start with the element and
 * builds a new continuation for whatever follows inside the parent; when the node itself can't
 * take the element, it passes it on to the continuation. isTerminal asks the whole chain whether
 * every pending part may be empty. The JDK's ContentModel.first(Element) and empty() decide what
 * can start and what may be left out.
 */
package obnotia.administration.editors.export;

import javax.swing.text.html.parser.ContentModel;
import javax.swing.text.html.parser.Element;

/**
 * A position in an SGML content model: the model unit being matched, how far it got, and what
 * follows it. Advancing by an element gives the next position, or null when the element is not
 * allowed there. Positions are never changed, only replaced.
 */
final class ContentCursor {
    /**
     * type 0 is a leaf holding an Element; '+', '*' and '?' wrap one ContentModel; '|', ',' and
     * '&' hold a list linked through next.
     */
    private final ContentModel model;
    /** for '+' and a leaf: 1 once matched; for ',': index of the next item; for '&': bits of the items matched */
    private final int progress;
    /**
     * The cursor to resume once this node is done; it is null at the outermost level, where an
     * element nobody takes makes advance return null.
     */
    private final ContentCursor rest;

    ContentCursor(ContentModel model) {
        this(model, 0, null);
    }

    private ContentCursor(ContentModel model, int progress, ContentCursor rest) {
        this.model = model;
        this.progress = progress;
        this.rest = rest;
    }

    ContentModel contentModel() {
        return model;
    }

    /** The element that must come next, or null when more than one may. */
    Element first() {
        // The '*', '?', '|' and '&' types give null, since any of several elements, or none at
        // all, may come next.
        switch (model.type) {
            case 0:
                return progress == 0 ? (Element) model.content : null;
            case '+':
                return progress == 0 ? ((ContentModel) model.content).first() : null;
            case ',':
                ContentModel item = item(progress);
                return item == null ? null : item.first();
            default:
                return null;
        }
    }

    ContentCursor advance(Element element) {
        switch (model.type) {
            case 0:
                // Elements are compared by identity.
                if (progress == 0 && model.content == element) {
                    return new ContentCursor(model, 1, rest);
                }
                break;
            case '+':
            case '*':
            case '?': {
                ContentModel inner = (ContentModel) model.content;
                boolean again = model.type != '?' || progress == 0;
                if (again && inner.first(element)) {
                    // '+' and '*' continue with a copy of themselves at progress 1, so the
                    // repetition can take another element afterwards; '?' continues straight with
                    // rest, so it takes at most one.
                    ContentCursor after = model.type == '?' ? rest : new ContentCursor(model, 1, rest);
                    return new ContentCursor(inner, 0, after).advance(element);
                }
                // A '+' that has not matched once can't be passed over.
                if (model.type == '+' && progress == 0) {
                    return null;
                }
                break;
            }
            case '|':
                for (ContentModel c = (ContentModel) model.content; c != null; c = c.next) {
                    if (c.first(element)) {
                        return new ContentCursor(c, 0, rest).advance(element);
                    }
                }
                // When no alternative starts with the element, the match fails unless the whole
                // group may be empty, in which case the element goes on to rest.
                if (!model.empty()) {
                    return null;
                }
                break;
            case ',':
                // Example (a, b?, c) at progress 1, advanced by c: b? can't start with c but may
                // be empty, so it is passed over; c matches, which gives a leaf cursor whose rest
                // is the sequence at progress 3.
                for (int i = progress; item(i) != null; i++) {
                    ContentModel c = item(i);
                    if (c.first(element)) {
                        return new ContentCursor(c, 0, new ContentCursor(model, i + 1, rest)).advance(element);
                    }
                    if (!c.empty()) {
                        return null;
                    }
                }
                break;
            case '&': {
                int i = 0;
                for (ContentModel c = (ContentModel) model.content; c != null; c = c.next, i++) {
                    // Bit i marks item i as matched: progress 5, binary 101, means items 0 and 2
                    // are done and only item 1 can still match.
                    if ((progress & (1 << i)) == 0 && c.first(element)) {
                        return new ContentCursor(c, 0, new ContentCursor(model, progress | (1 << i), rest)).advance(element);
                    }
                }
                if (!unmatchedCanBeEmpty()) {
                    return null;
                }
                break;
            }
            default:
                return null;
        }
        // Each case that does not take the element or fail falls through to here and hands the
        // element to the continuation.
        return rest == null ? null : rest.advance(element);
    }

    /** True when the content may end here. */
    boolean isTerminal() {
        boolean done;
        switch (model.type) {
            case 0:
            case '+':
                // A '+' is done after one match, or at once if its inner model may be empty.
                done = progress == 1 || model.type == '+' && ((ContentModel) model.content).empty();
                break;
            case '*':
            case '?':
                done = true;
                break;
            case ',':
                done = true;
                // A sequence is done only when every item from progress onward may be empty.
                for (int i = progress; item(i) != null; i++) {
                    done &= item(i).empty();
                }
                break;
            case '&':
                done = unmatchedCanBeEmpty();
                break;
            default:
                done = model.empty();
        }
        return done && (rest == null || rest.isTerminal());
    }

    /**
     * Returns null once index runs past the last item, which is what ends the loops in advance and
     * isTerminal.
     */
    private ContentModel item(int index) {
        ContentModel c = (ContentModel) model.content;
        for (int i = 0; c != null && i < index; i++) {
            c = c.next;
        }
        return c;
    }

    private boolean unmatchedCanBeEmpty() {
        int i = 0;
        for (ContentModel c = (ContentModel) model.content; c != null; c = c.next, i++) {
            if ((progress & (1 << i)) == 0 && !c.empty()) {
                return false;
            }
        }
        return true;
    }
}
