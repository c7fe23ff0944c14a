package obnotia.administration.editors;

/**
 * String replacements of the style inliner. An empty search string leaves the text unchanged.
 */
class TextUtilities {

    /**
     * Replaces the occurrences of <code>search</code> that one of <code>suffixes</code> follows.
     */
    static String replaceIfFollowedBy(String text, String search, String replacement, String[] suffixes) {
        if (search.length() == 0) {
            return text;
        }
        StringBuffer out = new StringBuffer();
        int start = 0;
        int index = text.indexOf(search);
        while (index != -1) {
            int end = index + search.length();
            boolean followed = false;
            for (int i = 0; i < suffixes.length && !followed; i++) {
                followed = text.startsWith(suffixes[i], end);
            }
            if (followed) {
                out.append(text, start, index).append(replacement);
                start = end;
            }
            index = text.indexOf(search, followed ? end : index + 1);
        }
        return out.append(text.substring(start)).toString();
    }

    /**
     * Replaces every occurrence of any of the keys that <code>following</code> follows.
     */
    static StringBuffer replaceAny(StringBuffer text, String[] keys, String replacement, String following) {
        String result = text.toString();
        for (int i = 0; i < keys.length; i++) {
            result = replaceIfFollowedBy(result, keys[i], replacement, new String[] {following});
        }
        return new StringBuffer(result);
    }

    /**
     * Replaces the keys that <code>preceding</code> precedes, keeping what precedes them.
     */
    static StringBuffer replaceMatching(StringBuffer text, String[] keys, String replacement, String preceding) {
        String result = text.toString();
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].length() > 0) {
                result = UiScaling.replace(result, preceding + keys[i], preceding + replacement);
            }
        }
        return new StringBuffer(result);
    }
}
