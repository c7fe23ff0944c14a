package obnotia.administration.editors.archive;

import java.awt.Color;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import obnotia.administration.editors.UiScaling;

public class AttributeFormatter implements NodeHandler {
    Hashtable entries;
    DocumentModel document;
    StringBuffer output;
    Stack elementStack;
    boolean ignoreText;
    boolean suppressFormatting;
    boolean started;
    boolean inRunProperties;
    boolean inParagraphProperties;
    boolean inTable;
    boolean inCellBorders;
    boolean inParagraphBorders;
    boolean inRunBorders;
    boolean paragraphBorderApplied;
    boolean inDrawing;
    boolean inField;
    boolean skipInstructionText;
    boolean inPicture;
    boolean inIgnoredElement;
    String fieldType;
    String runStyle;
    String frameStyle;
    String paragraphStyle;
    String cellStyle;
    String cellBorderStyle;
    String runTag;
    String listAttribute;
    boolean numberingReset;
    Stack tableStack;
    String partName;
    String tableWidth;
    int indentLevel;
    int previousIndentLevel;
    int previousListId;
    int listId;
    int numberCounter;
    int letterCounter;
    int secondNumberCounter;
    int secondLetterCounter;
    boolean listActive;
    boolean inComplexField;
    boolean fieldBegun;
    boolean fieldSeparated;
    boolean fieldHasLink;
    String fieldLink;
    ZipFile zipFile;
    URL sourceUrl;
    ZipInputStream zipStream;

    /**
     * Handles the start of one element of the parsed document and collects the
     * matching markup and style text.
     */
    public void startElement(Node node) {
        boolean altFlow = DocumentModel.altFlow;
        String nodeName = node.getNodeName();
        AttributeFormatter instance = this;
        if (!altFlow) {
            if (instance.document == null) {
                return;
            }
            instance = this;
        }
        boolean matched = instance.inIgnoredElement;
        if (!altFlow) {
            if (matched) {
                return;
            }
            matched = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (matched) {
                this.runTag = "";
                boolean equals = partName.equals(decode(""));
                Node subject;
                resolveChildren: {
                    if (!altFlow) {
                        if (equals) {
                            Node child = node;
                            if (!altFlow) {
                                if (!child.hasChildNodes()) {
                                    indentLevel = 0;
                                    output.append(decode(""));
                                    if (!altFlow) {
                                        return;
                                    }
                                }
                                child = node;
                            }
                            NodeList childNodes = child.getChildNodes();
                            boolean found = false;
                            int index = 0;
                            while (true) {
                                boolean equals1;
                                evaluate: {
                                    scanDone: {
                                        if (index < childNodes.getLength()) {
                                            Node item = childNodes.item(index);
                                            if (!altFlow) {
                                                equals1 = item.getNodeName().equals(decode(""));
                                                if (altFlow) {
                                                    break evaluate;
                                                }
                                                if (equals1) {
                                                    found = true;
                                                    if (!altFlow) {
                                                        break scanDone;
                                                    }
                                                }
                                                index++;
                                            }
                                            if (!altFlow) {
                                                continue;
                                            }
                                        }
                                    }
                                    equals1 = found;
                                }
                                if (!equals1) {
                                    indentLevel = 0;
                                    output.append(decode(""));
                                }
                                if (altFlow) {
                                    break;
                                }
                                return;
                            }
                        }
                        subject = node;
                        if (altFlow) {
                            break resolveChildren;
                        }
                        equals = subject.hasChildNodes();
                    }
                    if (!equals && !altFlow) {
                        return;
                    }
                    subject = node;
                }
                NodeList childNodes = subject.getChildNodes();
                boolean found = false;
                int index = 0;
                while (true) {
                    boolean equals1;
                    evaluate: {
                        scanDone: {
                            if (index < childNodes.getLength()) {
                                Node child = childNodes.item(index);
                                if (!altFlow) {
                                    equals1 = child.getNodeName().equals(decode(""));
                                    if (altFlow) {
                                        break evaluate;
                                    }
                                    if (equals1) {
                                        found = true;
                                        if (!altFlow) {
                                            break scanDone;
                                        }
                                    }
                                    index++;
                                }
                                if (!altFlow) {
                                    continue;
                                }
                            }
                        }
                        equals1 = found;
                    }
                    if (!equals1) {
                        String firstStyle = (String) document.styles()
                                .get(decode(""));
                        String secondStyle = firstStyle;
                        if (!altFlow) {
                            if (secondStyle == null) {
                                firstStyle = "";
                            }
                            secondStyle = (String) document.styles()
                                    .get(decode(""));
                        }
                        String resolvedSecond = secondStyle;
                        if (!altFlow) {
                            if (resolvedSecond == null) {
                                resolvedSecond = "";
                            }
                            runStyle = new StringBuffer().append(firstStyle).append(resolvedSecond).append(runStyle).toString();
                        }
                        output.append(new StringBuffer().append(decode("")).append(runStyle).append(decode("")).toString());
                    }
                    if (altFlow) {
                        break;
                    }
                    return;
                }
            }
            matched = node.getNodeName().endsWith(decode(""));
        }
        if (!altFlow) {
            if (matched) {
                this.inIgnoredElement = true;
                if (!altFlow) {
                    return;
                }
            }
            matched = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (matched) {
                this.ignoreText = true;
                if (!altFlow) {
                    return;
                }
            }
            matched = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (matched && !altFlow) {
                return;
            }
            matched = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (matched) {
                tableWidth = "";
                boolean found = false;
                NodeList childNodes = node.getChildNodes();
                int index = 0;
                while (true) {
                    boolean equals;
                    evaluate: {
                        scanDone: {
                            if (index < childNodes.getLength()) {
                                Node child = childNodes.item(index);
                                if (!altFlow) {
                                    equals = child.getNodeName().equals(decode(""));
                                    if (altFlow) {
                                        break evaluate;
                                    }
                                    if (equals) {
                                        NodeList innerNodes = child.getChildNodes();
                                        int innerIndex = 0;
                                        boolean equals1;
                                        while (true) {
                                            if (innerIndex < innerNodes.getLength()) {
                                                Node item = innerNodes.item(innerIndex);
                                                equals1 = item.getNodeName()
                                                        .equals(decode(""));
                                                if (altFlow) {
                                                    break;
                                                }
                                                nextItem: {
                                                    handled: {
                                                        String text;
                                                        Throwable e;
                                                        parseValue: {
                                                            if (!altFlow) {
                                                                if (equals1) {
                                                                    found = true;
                                                                }
                                                                text = item.getNodeName();
                                                                if (altFlow) {
                                                                    break parseValue;
                                                                }
                                                                equals1 = text.equals(decode(""));
                                                            }
                                                            if (!equals1) {
                                                                break nextItem;
                                                            }
                                                            try {
                                                                text = item.getAttributes()
                                                                        .getNamedItem(decode(""))
                                                                        .getNodeValue();
                                                            } catch (Throwable e1) {
                                                                e = e1;
                                                                break handled;
                                                            }
                                                        }
                                                        try {
                                                            float parseFloat = Float.parseFloat(text);
                                                            tableWidth = new StringBuffer().append(decode(""))
                                                                    .append(parseFloat / 20.0F)
                                                                    .append(decode("")).toString();
                                                        } catch (Throwable e1) {
                                                            e = e1;
                                                        }
                                                    }
                                                }
                                                innerIndex++;
                                                if (!altFlow) {
                                                    continue;
                                                }
                                            }
                                            equals1 = found;
                                            break;
                                        }
                                        if (equals1) {
                                            break scanDone;
                                        }
                                    }
                                    index++;
                                }
                                if (!altFlow) {
                                    continue;
                                }
                            }
                        }
                        equals = found;
                    }
                    if (equals) {
                        output.append(decode(""));
                        if (altFlow) {
                            output.append(decode(""));
                        }
                    } else {
                        output.append(decode(""));
                    }
                    Object top = tableStack;
                    if (!altFlow) {
                        if (!((Stack) top).isEmpty()) {
                            ((TableState) tableStack.peek()).rowIndex++;
                            top = tableStack.peek();
                            ((TableState) top).cellIndex = 0;
                        }
                    } else {
                        ((TableState) top).cellIndex = 0;
                    }
                    if (altFlow) {
                        break;
                    }
                    return;
                }
            }
            matched = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (matched) {
                Object top = tableStack;
                if (!altFlow) {
                    if (((Stack) top).isEmpty()) {
                        return;
                    }
                    top = tableStack.peek();
                }
                ((TableState) top).cellIndex++;
                if (!altFlow) {
                    return;
                }
            }
            matched = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (matched) {
                inParagraphProperties = true;
                if (!altFlow) {
                    return;
                }
            }
            matched = node.getNodeName().equals(decode(""));
        }
        boolean equals;
        afterImage: {
            notImage: {
                Node subject;
                lookupAttribute: {
                    if (!altFlow) {
                        if (matched) {
                            this.inTable = true;
                            cellBorderStyle = "";
                            TableState state = new TableState(this);
                            tableStack.push(state);
                            NodeList childNodes = node.getParentNode().getChildNodes();
                            int count = 0;
                            int total = 0;
                            int index = 0;
                            while (true) {
                                if (index < childNodes.getLength()) {
                                    Node child = childNodes.item(index);
                                    if (!altFlow) {
                                        if (child.getNodeName().equals(decode(""))) {
                                            count++;
                                        }
                                        index++;
                                        if (!altFlow) {
                                            continue;
                                        }
                                        state.rowCount = count;
                                    }
                                } else {
                                    state.rowCount = count;
                                }
                                if (altFlow) {
                                    break;
                                }
                                return;
                            }
                        }
                        subject = node;
                        if (altFlow) {
                            break lookupAttribute;
                        }
                        matched = subject.getNodeName().equals(decode(""));
                    }
                    if (!matched) {
                        subject = node;
                        if (altFlow) {
                            break lookupAttribute;
                        }
                        if (!subject.getNodeName().equals(decode(""))) {
                            subject = node;
                            if (altFlow) {
                                break lookupAttribute;
                            }
                            if (!subject.getNodeName().equals(decode(""))) {
                                equals = node.getNodeName()
                                        .equals(decode(""));
                                if (altFlow) {
                                    break afterImage;
                                }
                                if (!equals) {
                                    break notImage;
                                }
                            }
                        }
                    }
                    subject = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (subject == null) {
                        return;
                    }
                    subject = node.getAttributes().getNamedItem(decode(""));
                }
                String nodeValue = subject.getNodeValue();
                String imagePath = (String) document.relationships()
                        .get(new StringBuffer().append(decode("")).append(nodeValue)
                        .toString());
                imageDone: {
                    if (imagePath != null) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem == null) {
                                break imageDone;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        String outputName = namedItem.getNodeValue();
                        ZipFile file = zipFile;
                        if (!altFlow) {
                            if (file == null) {
                                // without an opened archive the entries are read from the source URL
                                try {
                                    zipStream = new ZipInputStream(sourceUrl.openConnection().getInputStream());
                                    readEntries: while (true) {
                                        ZipEntry nextEntry = zipStream.getNextEntry();
                                        ZipEntry entry = nextEntry;
                                        do {
                                            if (nextEntry == null) {
                                                break imageDone;
                                            }
                                            if (entry == null) {
                                                continue readEntries;
                                            }
                                            nextEntry = entry;
                                        } while (altFlow);
                                        if (nextEntry.getName()
                                                .equals(new StringBuffer().append(decode("")).append(imagePath)
                                                .toString())) {
                                            ImageExtractor.extract(zipStream, outputName);
                                            if (altFlow) {
                                                break imageDone;
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    if (!altFlow) {
                                        break imageDone;
                                    }
                                }
                            }
                            file = zipFile;
                        }
                        ZipEntry entry = file.getEntry(new StringBuffer().append(decode("")).append(imagePath)
                                .toString());
                        if (entry != null) {
                            try {
                                ImageExtractor.extract(zipFile.getInputStream(entry), outputName);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        parse: {
                            Throwable e;
                            if (!altFlow) {
                                if (namedItem == null) {
                                    return;
                                }
                                try {
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                } catch (Throwable e1) {
                                    e = e1;
                                    break parse;
                                }
                            }
                            try {
                                float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                                runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                        .append(parseFloat / 20.0F).append(decode("")).toString();
                                return;
                            } catch (Throwable e1) {
                                e = e1;
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    runStyle = new StringBuffer().append(runStyle)
                                            .append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        parse: {
                            Throwable e;
                            if (!altFlow) {
                                if (namedItem == null) {
                                    return;
                                }
                                try {
                                    namedItem = node.getAttributes()
                                            .getNamedItem(decode(""));
                                } catch (Throwable e1) {
                                    e = e1;
                                    break parse;
                                }
                            }
                            try {
                                float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                                runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                        .append(parseFloat / 20.0F).append(decode("")).toString();
                                return;
                            } catch (Throwable e1) {
                                e = e1;
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inDrawing;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes().getNamedItem(decode(""))
                                            .getNodeValue());
                                    // EMU to pixels at 96 dpi
                                    frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                                            .append(parseFloat * 96.0F / 914400.0F).append(decode(""))
                                            .toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        parse: {
                            Throwable e;
                            if (!altFlow) {
                                if (namedItem == null) {
                                    return;
                                }
                                try {
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                } catch (Throwable e1) {
                                    e = e1;
                                    break parse;
                                }
                            }
                            try {
                                float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                                frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                                        .append(parseFloat * 96.0F / 914400.0F).append(decode("")).toString();
                                return;
                            } catch (Throwable e1) {
                                e = e1;
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName()
                            .equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        runStyle = new StringBuffer().append(runStyle)
                                .append(decode(""))
                                .toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        runStyle = new StringBuffer().append(runStyle)
                                                .append(decode(""))
                                                .toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        runStyle = new StringBuffer().append(runStyle)
                                                .append(decode("")).toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        runStyle = new StringBuffer().append(runStyle)
                                                .append(decode("")).toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!namedItem.getNodeValue().equals(decode(""))) {
                            return;
                        }
                        runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                .toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                boolean equals1 = namedItem.getNodeValue().equals(decode(""));
                apply: {
                    if (!altFlow) {
                        if (equals1) {
                            break apply;
                        }
                        equals1 = node.getAttributes().getNamedItem(decode("")).getNodeValue()
                                .equals(decode(""));
                    }
                    if (!equals1) {
                        return;
                    }
                }
                runStyle = new StringBuffer().append(runStyle)
                        .append(decode("")).toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        cellStyle = new StringBuffer().append(cellStyle)
                                                .append(decode(""))
                                                .toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        secondCheck: {
                            if (!altFlow) {
                                skipSecond: {
                                    if (namedItem != null) {
                                        boolean equals1 = node.getAttributes().getNamedItem(decode(""))
                                                .getNodeValue().equals(decode(""));
                                        applySecond: {
                                            if (!altFlow) {
                                                if (equals1) {
                                                    break applySecond;
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                                if (altFlow) {
                                                    break secondCheck;
                                                }
                                                equals1 = namedItem.getNodeValue().equals(decode(""));
                                            }
                                            if (!equals1) {
                                                break skipSecond;
                                            }
                                        }
                                        cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                                .toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                }
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        applyThird: {
                            boolean equals1;
                            evaluateThird: {
                                if (!altFlow) {
                                    if (namedItem != null) {
                                        equals1 = node.getAttributes().getNamedItem(decode("")).getNodeValue()
                                                .equals(decode(""));
                                        if (altFlow) {
                                            break evaluateThird;
                                        }
                                        if (equals1) {
                                            break applyThird;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                                equals1 = namedItem.getNodeValue().equals(decode(""));
                            }
                            if (!equals1) {
                                return;
                            }
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode("")).toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes()
                                .getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode(""))
                                            .getNodeValue());
                                    cellStyle = new StringBuffer().append(cellStyle)
                                            .append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue());
                                    cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                            .append(parseFloat / 20.0F).append(decode("")).toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes()
                                    .getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes()
                                        .getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                                .toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes()
                                            .getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes()
                                        .getNamedItem(decode(""));
                            }
                        }
                        lastCheck: {
                            if (!altFlow) {
                                if (namedItem == null) {
                                    break lastCheck;
                                }
                                namedItem = node.getAttributes()
                                        .getNamedItem(decode(""));
                            }
                            if (!altFlow) {
                                if (namedItem == null) {
                                    return;
                                }
                                namedItem = node.getAttributes()
                                        .getNamedItem(decode(""));
                            }
                            if (!namedItem.getNodeValue().equals(decode(""))) {
                                return;
                            }
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode("")).toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem == null) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        String nodeValue = namedItem.getNodeValue();
                        String style = (String) document.styles().get(nodeValue);
                        if (style != null) {
                            cellStyle = new StringBuffer().append(cellStyle).append(style).toString();
                        }
                        Object top = tableStack;
                        if (!altFlow) {
                            if (!((Stack) top).isEmpty()) {
                                top = tableStack.peek();
                                ((TableState) top).styleId = nodeValue;
                            }
                        } else {
                            ((TableState) top).styleId = nodeValue;
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        TableState state = null;
                        Object top = tableStack;
                        if (!altFlow) {
                            if (!((Stack) top).isEmpty()) {
                                top = tableStack.peek();
                                state = (TableState) top;
                            }
                        } else {
                            state = (TableState) top;
                        }
                        lookDone: {
                            if (state != null) {
                                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    skipFlag: {
                                        if (namedItem != null) {
                                            String nodeValue = node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue();
                                            boolean equals1 = nodeValue.equals(decode(""));
                                            setFlag: {
                                                if (!altFlow) {
                                                    if (equals1) {
                                                        break setFlag;
                                                    }
                                                    equals1 = nodeValue.equals("");
                                                }
                                                if (!equals1) {
                                                    break skipFlag;
                                                }
                                            }
                                            state.firstRow = true;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                                if (!altFlow) {
                                    skipFlag: {
                                        if (namedItem != null) {
                                            String nodeValue = node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue();
                                            boolean equals1 = nodeValue.equals(decode(""));
                                            setFlag: {
                                                if (!altFlow) {
                                                    if (equals1) {
                                                        break setFlag;
                                                    }
                                                    equals1 = nodeValue.equals("");
                                                }
                                                if (!equals1) {
                                                    break skipFlag;
                                                }
                                            }
                                            state.lastRow = true;
                                        }
                                    }
                                    namedItem = node.getAttributes()
                                            .getNamedItem(decode(""));
                                }
                                if (!altFlow) {
                                    skipFlag: {
                                        if (namedItem != null) {
                                            String nodeValue = node.getAttributes()
                                                    .getNamedItem(decode(""))
                                                    .getNodeValue();
                                            boolean equals1 = nodeValue.equals(decode(""));
                                            setFlag: {
                                                if (!altFlow) {
                                                    if (equals1) {
                                                        break setFlag;
                                                    }
                                                    equals1 = nodeValue.equals("");
                                                }
                                                if (!equals1) {
                                                    break skipFlag;
                                                }
                                            }
                                            state.firstColumn = true;
                                        }
                                    }
                                    namedItem = node.getAttributes()
                                            .getNamedItem(decode(""));
                                }
                                if (!altFlow) {
                                    skipFlag: {
                                        if (namedItem != null) {
                                            String nodeValue = node.getAttributes()
                                                    .getNamedItem(decode(""))
                                                    .getNodeValue();
                                            boolean equals1 = nodeValue.equals(decode(""));
                                            setFlag: {
                                                if (!altFlow) {
                                                    if (equals1) {
                                                        break setFlag;
                                                    }
                                                    equals1 = nodeValue.equals("");
                                                }
                                                if (!equals1) {
                                                    break skipFlag;
                                                }
                                            }
                                            state.lastColumn = true;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                                if (!altFlow) {
                                    skipFlag: {
                                        if (namedItem != null) {
                                            String nodeValue = node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue();
                                            boolean equals1 = nodeValue.equals(decode(""));
                                            setFlag: {
                                                if (!altFlow) {
                                                    if (equals1) {
                                                        break setFlag;
                                                    }
                                                    equals1 = nodeValue.equals("");
                                                }
                                                if (!equals1) {
                                                    break skipFlag;
                                                }
                                            }
                                            state.noHorizontalBand = true;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                                if (!altFlow) {
                                    skipFlag: {
                                        if (namedItem != null) {
                                            String nodeValue = node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue();
                                            boolean equals1 = nodeValue.equals(decode(""));
                                            setFlag: {
                                                if (!altFlow) {
                                                    if (equals1) {
                                                        break setFlag;
                                                    }
                                                    equals1 = nodeValue.equals("");
                                                }
                                                if (!equals1) {
                                                    break skipFlag;
                                                }
                                            }
                                            state.noVerticalBand = true;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                                if (!altFlow) {
                                    if (namedItem == null) {
                                        break lookDone;
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                                // hexadecimal bit mask of the same flags
                                int parseInt = Integer.parseInt(namedItem.getNodeValue(), 16);
                                int masked = parseInt & 0x20;
                                int expected = 32;
                                if (!altFlow) {
                                    if (masked == expected) {
                                        state.firstRow = true;
                                    }
                                    masked = parseInt & 0x40;
                                    expected = 64;
                                }
                                if (!altFlow) {
                                    if (masked == expected) {
                                        state.lastRow = true;
                                    }
                                    masked = parseInt & 0x80;
                                    expected = 128;
                                }
                                if (!altFlow) {
                                    if (masked == expected) {
                                        state.firstColumn = true;
                                    }
                                    masked = parseInt & 0x100;
                                    expected = 256;
                                }
                                if (!altFlow) {
                                    if (masked == expected) {
                                        state.lastColumn = true;
                                    }
                                    masked = parseInt & 0x200;
                                    expected = 512;
                                }
                                if (!altFlow) {
                                    if (masked == expected) {
                                        state.noHorizontalBand = true;
                                    }
                                    masked = parseInt & 0x400;
                                    expected = 1024;
                                }
                                if (masked == expected) {
                                    state.noVerticalBand = true;
                                }
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        if (suppressFormatting) {
                            return;
                        }
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        parse: {
                            Throwable e;
                            if (!altFlow) {
                                if (namedItem == null) {
                                    return;
                                }
                                try {
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                } catch (Throwable e1) {
                                    e = e1;
                                    break parse;
                                }
                            }
                            try {
                                float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                                runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                        .append(parseFloat / 2.0F).append(decode("")).toString();
                                return;
                            } catch (Throwable e1) {
                                e = e1;
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        this.paragraphBorderApplied = true;
                        Object top = tableStack;
                        if (!altFlow) {
                            if (((Stack) top).isEmpty()) {
                                return;
                            }
                            paragraphStyle = new StringBuffer().append(paragraphStyle).append(((TableState) tableStack.peek()).leftBorder).toString();
                            paragraphStyle = new StringBuffer().append(paragraphStyle).append(((TableState) tableStack.peek()).rightBorder).toString();
                            ((TableState) tableStack.peek()).leftBorder = "";
                            top = tableStack.peek();
                        }
                        ((TableState) top).rightBorder = "";
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        inRunBorders = true;
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        inCellBorders = true;
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        inParagraphBorders = true;
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        paragraphStyle = new StringBuffer().append(paragraphStyle)
                                                .append(decode(""))
                                                .toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        paragraphStyle = new StringBuffer().append(paragraphStyle)
                                                .append(decode("")).toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        paragraphStyle = new StringBuffer().append(paragraphStyle)
                                                .append(decode("")).toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!namedItem.getNodeValue().equals(decode(""))) {
                            return;
                        }
                        paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode(""))
                                .toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        String opacity = "";
                        String colorValue = "";
                        String fillValue = "";
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().startsWith(decode(""))) {
                                        try {
                                            float parseFloat = Float.parseFloat(node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue().substring(3));
                                            opacity = new StringBuffer().append(parseFloat / 100.0F).append("").toString();
                                        } catch (Throwable e) {}
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                colorValue = node.getAttributes().getNamedItem(decode("")).getNodeValue();
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                fillValue = namedItem.getNodeValue();
                            }
                        } else {
                            fillValue = namedItem.getNodeValue();
                        }
                        Color color = parseColor(colorValue);
                        boolean equals1 = colorValue.equals(decode(""));
                        chosen: {
                            keepColor: {
                                useFill: {
                                    if (!altFlow) {
                                        if (equals1) {
                                            break useFill;
                                        }
                                        equals1 = colorValue.equals("");
                                    }
                                    if (altFlow) {
                                        break chosen;
                                    }
                                    if (!equals1) {
                                        break keepColor;
                                    }
                                }
                                color = parseColor(fillValue);
                            }
                            equals1 = opacity.equals("");
                        }
                        appended: {
                            if (!altFlow) {
                                if (!equals1) {
                                    runStyle = new StringBuffer().append(runStyle)
                                            .append(decode(""))
                                            .append(color.getRed()).append("").append(color.getGreen()).append("")
                                            .append(color.getBlue()).append("").append(opacity).append(decode("")).toString();
                                    if (!altFlow) {
                                        break appended;
                                    }
                                }
                                equals1 = colorValue.equals(decode(""));
                            }
                            if (!altFlow) {
                                if (!equals1) {
                                    equals1 = colorValue.equals("");
                                    if (!altFlow) {
                                        if (!equals1) {
                                            runStyle = new StringBuffer().append(runStyle)
                                                    .append(decode(""))
                                                    .append(colorValue).append("").toString();
                                            if (!altFlow) {
                                                break appended;
                                            }
                                        }
                                        equals1 = fillValue.equals(decode(""));
                                    }
                                } else {
                                    equals1 = fillValue.equals(decode(""));
                                }
                            }
                            if (!equals1) {
                                runStyle = new StringBuffer().append(runStyle)
                                        .append(decode("")).append(fillValue)
                                        .append("").toString();
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        shadingDone: {
            if (!altFlow) {
                notShading: {
                    if (equals) {
                        equals = inParagraphProperties;
                        applyShading: {
                            if (!altFlow) {
                                if (equals) {
                                    break applyShading;
                                }
                                equals = inRunProperties;
                            }
                            if (altFlow) {
                                break shadingDone;
                            }
                            if (!equals) {
                                break notShading;
                            }
                        }
                        String opacity = "";
                        String colorValue = "";
                        String fillValue = "";
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().startsWith(decode(""))) {
                                        try {
                                            float parseFloat = Float.parseFloat(node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue().substring(3));
                                            opacity = new StringBuffer().append(parseFloat / 100.0F).append("").toString();
                                        } catch (Throwable e) {}
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                colorValue = node.getAttributes().getNamedItem(decode("")).getNodeValue();
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                fillValue = namedItem.getNodeValue();
                            }
                        } else {
                            fillValue = namedItem.getNodeValue();
                        }
                        Color color = parseColor(colorValue);
                        boolean equals1 = colorValue.equals(decode(""));
                        chosen: {
                            keepColor: {
                                useFill: {
                                    if (!altFlow) {
                                        if (equals1) {
                                            break useFill;
                                        }
                                        equals1 = colorValue.equals("");
                                    }
                                    if (altFlow) {
                                        break chosen;
                                    }
                                    if (!equals1) {
                                        break keepColor;
                                    }
                                }
                                color = parseColor(fillValue);
                            }
                            equals1 = opacity.equals("");
                        }
                        appended: {
                            if (!altFlow) {
                                if (!equals1) {
                                    paragraphStyle = new StringBuffer().append(paragraphStyle)
                                            .append(decode(""))
                                            .append(color.getRed()).append("").append(color.getGreen()).append("")
                                            .append(color.getBlue()).append("").append(opacity).append(decode("")).toString();
                                    if (!altFlow) {
                                        break appended;
                                    }
                                }
                                equals1 = colorValue.equals(decode(""));
                            }
                            if (!altFlow) {
                                if (!equals1) {
                                    equals1 = colorValue.equals("");
                                    if (!altFlow) {
                                        if (!equals1) {
                                            paragraphStyle = new StringBuffer().append(paragraphStyle)
                                                    .append(decode(""))
                                                    .append(colorValue).append("").toString();
                                            if (!altFlow) {
                                                break appended;
                                            }
                                        }
                                        equals1 = fillValue.equals(decode(""));
                                    }
                                } else {
                                    equals1 = fillValue.equals(decode(""));
                                }
                            }
                            if (!equals1) {
                                paragraphStyle = new StringBuffer().append(paragraphStyle)
                                        .append(decode("")).append(fillValue)
                                        .append("").toString();
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        String opacity = "";
                        String colorValue = "";
                        String fillValue = "";
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().startsWith(decode(""))) {
                                        try {
                                            float parseFloat = Float.parseFloat(node.getAttributes()
                                                    .getNamedItem(decode("")).getNodeValue().substring(3));
                                            opacity = new StringBuffer().append(parseFloat / 100.0F).append("").toString();
                                        } catch (Throwable e) {}
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                colorValue = node.getAttributes().getNamedItem(decode("")).getNodeValue();
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                fillValue = namedItem.getNodeValue();
                            }
                        } else {
                            fillValue = namedItem.getNodeValue();
                        }
                        Color color = parseColor(colorValue);
                        boolean equals1 = colorValue.equals(decode(""));
                        chosen: {
                            keepColor: {
                                useFill: {
                                    if (!altFlow) {
                                        if (equals1) {
                                            break useFill;
                                        }
                                        equals1 = colorValue.equals("");
                                    }
                                    if (altFlow) {
                                        break chosen;
                                    }
                                    if (!equals1) {
                                        break keepColor;
                                    }
                                }
                                color = parseColor(fillValue);
                            }
                            equals1 = opacity.equals("");
                        }
                        appended: {
                            if (!altFlow) {
                                if (!equals1) {
                                    cellStyle = new StringBuffer().append(cellStyle)
                                            .append(decode(""))
                                            .append(color.getRed()).append("").append(color.getGreen()).append("")
                                            .append(color.getBlue()).append("").append(opacity).append(decode("")).toString();
                                    if (!altFlow) {
                                        break appended;
                                    }
                                }
                                equals1 = colorValue.equals(decode(""));
                            }
                            if (!altFlow) {
                                if (!equals1) {
                                    equals1 = colorValue.equals("");
                                    if (!altFlow) {
                                        if (!equals1) {
                                            cellStyle = new StringBuffer().append(cellStyle)
                                                    .append(decode(""))
                                                    .append(colorValue).append("").toString();
                                            if (!altFlow) {
                                                break appended;
                                            }
                                        }
                                        equals1 = fillValue.equals(decode(""));
                                    }
                                } else {
                                    equals1 = fillValue.equals(decode(""));
                                }
                            }
                            if (!equals1) {
                                cellStyle = new StringBuffer().append(cellStyle)
                                        .append(decode("")).append(fillValue)
                                        .append("").toString();
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        if (node.getAttributes().getNamedItem(decode("")) == null) {
                            return;
                        }
                        listAttribute = new StringBuffer().append(decode(""))
                                .append(node.getAttributes().getNamedItem(decode("")).getNodeValue())
                                .append(" ").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                boolean equalsIgnoreCase = node.getAttributes().getNamedItem(decode(""))
                                        .getNodeValue().equalsIgnoreCase(decode(""));
                                if (!altFlow) {
                                    if (equalsIgnoreCase) {
                                        // counts the earlier matching entries in the same column of the enclosing table
                                        NodeList childNodes = node.getParentNode().getParentNode().getParentNode()
                                                .getParentNode().getChildNodes();
                                        int number = 1;
                                        boolean found = false;
                                        int rowCount = 0;
                                        int cellCount = 0;
                                        int index = 0;
                                        outer: while (true) {
                                            int position = index;
                                            scan: while (true) {
                                                finish: {
                                                    assign: {
                                                        if (position < childNodes.getLength()) {
                                                            Node row = childNodes.item(index);
                                                            if (altFlow) {
                                                                break finish;
                                                            }
                                                            int equals1 = row.getNodeName().equals(decode(""))
                                                                    ? 1 : 0;
                                                            checkRow: {
                                                                if (!altFlow) {
                                                                    if (equals1 == 0) {
                                                                        break checkRow;
                                                                    }
                                                                    rowCount++;
                                                                    equals1 = ((TableState) tableStack.peek()).rowIndex;
                                                                }
                                                                if (equals1 <= rowCount) {
                                                                    NodeList rowNodes = row.getChildNodes();
                                                                    Node cell = null;
                                                                    for (int cellPos = 0; cellPos < rowNodes.getLength(); cellPos++) {
                                                                        Node item = rowNodes.item(cellPos);
                                                                        position = item.getNodeName()
                                                                                .equals(decode("")) ? 1 : 0;
                                                                        if (altFlow) {
                                                                            continue scan;
                                                                        }
                                                                        if (!altFlow) {
                                                                            if (position == 0) {
                                                                                continue;
                                                                            }
                                                                            cellCount++;
                                                                            position = ((TableState) tableStack.peek()).cellIndex - 1;
                                                                        }
                                                                        if (position <= cellCount) {
                                                                            cell = item;
                                                                            break;
                                                                        }
                                                                    }
                                                                    NodeList cellNodes = cell.getChildNodes();
                                                                    int childPos = 0;
                                                                    do {
                                                                        if (childPos >= cellNodes.getLength()) {
                                                                            break;
                                                                        }
                                                                        Node item = cellNodes.item(childPos);
                                                                        if (!altFlow) {
                                                                            position = item.getNodeName()
                                                                                    .equals(decode(""))
                                                                                    ? 1 : 0;
                                                                            if (altFlow) {
                                                                                continue scan;
                                                                            }
                                                                            if (position != 0) {
                                                                                NodeList leafNodes = item.getChildNodes();
                                                                                int leafPos = 0;
                                                                                boolean equals2;
                                                                                while (true) {
                                                                                    if (leafPos < leafNodes.getLength()) {
                                                                                        Node leaf = leafNodes.item(leafPos);
                                                                                        if (!altFlow) {
                                                                                            equals2 = leaf.getNodeName()
                                                                                                    .equals(decode(""));
                                                                                            if (altFlow) {
                                                                                                break;
                                                                                            }
                                                                                            nextLeaf: {
                                                                                                if (equals2) {
                                                                                                    Node namedItem1 = leaf.getAttributes()
                                                                                                            .getNamedItem(decode(""));
                                                                                                    recheck: {
                                                                                                        countOther: {
                                                                                                            countThis: {
                                                                                                                if (!altFlow) {
                                                                                                                    if (namedItem1 == null) {
                                                                                                                        break countThis;
                                                                                                                    }
                                                                                                                    namedItem1 = leaf.getAttributes()
                                                                                                                            .getNamedItem(decode(""));
                                                                                                                }
                                                                                                                if (altFlow) {
                                                                                                                    break recheck;
                                                                                                                }
                                                                                                                if (!namedItem1.getNodeValue()
                                                                                                                        .equalsIgnoreCase(decode(""))) {
                                                                                                                    break countOther;
                                                                                                                }
                                                                                                            }
                                                                                                            number++;
                                                                                                            found = true;
                                                                                                            if (!altFlow) {
                                                                                                                break nextLeaf;
                                                                                                            }
                                                                                                        }
                                                                                                        namedItem1 = leaf.getAttributes()
                                                                                                                .getNamedItem(decode(""));
                                                                                                    }
                                                                                                    if (!altFlow) {
                                                                                                        if (namedItem1 == null) {
                                                                                                            break nextLeaf;
                                                                                                        }
                                                                                                        namedItem1 = leaf.getAttributes()
                                                                                                                .getNamedItem(decode(""));
                                                                                                    }
                                                                                                    if (!altFlow) {
                                                                                                        if (!namedItem1.getNodeValue()
                                                                                                                .equalsIgnoreCase(decode(""))) {
                                                                                                            break nextLeaf;
                                                                                                        }
                                                                                                        namedItem1 = node;
                                                                                                    }
                                                                                                    if (namedItem1 != leaf) {
                                                                                                        number++;
                                                                                                        found = false;
                                                                                                        if (!altFlow) {
                                                                                                            break assign;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            leafPos++;
                                                                                        }
                                                                                        if (!altFlow) {
                                                                                            continue;
                                                                                        }
                                                                                    }
                                                                                    equals2 = found;
                                                                                    break;
                                                                                }
                                                                                if (!equals2) {
                                                                                    break;
                                                                                }
                                                                            }
                                                                            childPos++;
                                                                        }
                                                                    } while (!altFlow);
                                                                }
                                                            }
                                                            index++;
                                                            if (!altFlow) {
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    listAttribute = new StringBuffer().append(decode(""))
                                                            .append(number).append(" ").toString();
                                                }
                                                if (altFlow) {
                                                    break outer;
                                                }
                                                return;
                                            }
                                        }
                                    }
                                    equalsIgnoreCase = node.getAttributes().getNamedItem(decode(""))
                                            .getNodeValue().equalsIgnoreCase(decode(""));
                                }
                                if (!equalsIgnoreCase) {
                                    return;
                                }
                                numberingReset = true;
                                if (!altFlow) {
                                    return;
                                }
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (namedItem != null) {
                            return;
                        }
                        numberingReset = true;
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode("")).append(formatValue(node)).append("")
                                .toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        cellStyle = new StringBuffer().append(cellStyle).append(decode("")).append(formatValue(node)).append("")
                                .toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inTable;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        cellStyle = new StringBuffer().append(cellStyle)
                                                .append(decode(""))
                                                .toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        cellStyle = new StringBuffer().append(cellStyle)
                                                .append(decode("")).toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem != null) {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                if (!altFlow) {
                                    if (namedItem.getNodeValue().equals(decode(""))) {
                                        cellStyle = new StringBuffer().append(cellStyle)
                                                .append(decode("")).toString();
                                        if (!altFlow) {
                                            return;
                                        }
                                    }
                                    namedItem = node.getAttributes().getNamedItem(decode(""));
                                }
                            } else {
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!namedItem.getNodeValue().equals(decode(""))) {
                            return;
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                .toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inParagraphProperties;
                        boolean bordered;
                        resolved: {
                            checkRun: {
                                if (!altFlow) {
                                    if (equals) {
                                        bordered = this.paragraphBorderApplied;
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (bordered) {
                                            break checkRun;
                                        }
                                    }
                                    equals = inRunProperties;
                                }
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                                equals = inRunBorders;
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                            }
                            bordered = inRunProperties;
                        }
                        applyRun: {
                            if (!altFlow) {
                                if (!bordered) {
                                    break applyRun;
                                }
                                bordered = inRunBorders;
                            }
                            if (bordered) {
                                runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                        .append(formatBorder(node)).append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                        }
                        paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode("")).append(formatBorder(node))
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inParagraphProperties;
                        boolean bordered;
                        resolved: {
                            checkRun: {
                                if (!altFlow) {
                                    if (equals) {
                                        bordered = this.paragraphBorderApplied;
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (bordered) {
                                            break checkRun;
                                        }
                                    }
                                    equals = inRunProperties;
                                }
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                                equals = inRunBorders;
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                            }
                            bordered = inRunProperties;
                        }
                        applyRun: {
                            if (!altFlow) {
                                if (!bordered) {
                                    break applyRun;
                                }
                                bordered = inRunBorders;
                            }
                            if (bordered) {
                                runStyle = new StringBuffer().append(runStyle)
                                        .append(decode("")).append(formatBorder(node))
                                        .append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                        }
                        paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode(""))
                                .append(formatBorder(node)).append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inParagraphProperties;
                        boolean bordered;
                        resolved: {
                            checkRun: {
                                if (!altFlow) {
                                    if (equals) {
                                        bordered = this.paragraphBorderApplied;
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (bordered) {
                                            break checkRun;
                                        }
                                    }
                                    equals = inRunProperties;
                                }
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                                equals = inRunBorders;
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                            }
                            bordered = inRunProperties;
                        }
                        applyRun: {
                            if (!altFlow) {
                                if (!bordered) {
                                    break applyRun;
                                }
                                bordered = inRunBorders;
                            }
                            if (bordered) {
                                runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                        .append(formatBorder(node)).append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                        }
                        paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode("")).append(formatBorder(node))
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inParagraphProperties;
                        boolean bordered;
                        resolved: {
                            checkRun: {
                                if (!altFlow) {
                                    if (equals) {
                                        bordered = this.paragraphBorderApplied;
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (bordered) {
                                            break checkRun;
                                        }
                                    }
                                    equals = inRunProperties;
                                }
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                                equals = inRunBorders;
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                            }
                            bordered = inRunProperties;
                        }
                        applyRun: {
                            if (!altFlow) {
                                if (!bordered) {
                                    break applyRun;
                                }
                                bordered = inRunBorders;
                            }
                            if (bordered) {
                                runStyle = new StringBuffer().append(runStyle).append(decode(""))
                                        .append(formatBorder(node)).append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                        }
                        paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode(""))
                                .append(formatBorder(node)).append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        equals = inParagraphBorders;
                        if (!altFlow) {
                            if (equals) {
                                paragraphStyle = new StringBuffer().append(paragraphStyle)
                                        .append(decode("")).append(formatValue(node))
                                        .append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                            equals = node.getNodeName().equals(decode(""));
                        }
                    } else {
                        equals = node.getNodeName().equals(decode(""));
                    }
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        equals = inParagraphBorders;
                        if (!altFlow) {
                            if (equals) {
                                paragraphStyle = new StringBuffer().append(paragraphStyle).append(decode(""))
                                        .append(formatValue(node)).append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                            equals = node.getNodeName().equals(decode(""));
                        }
                    } else {
                        equals = node.getNodeName().equals(decode(""));
                    }
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        equals = inParagraphBorders;
                        if (!altFlow) {
                            if (equals) {
                                paragraphStyle = new StringBuffer().append(paragraphStyle)
                                        .append(decode("")).append(formatValue(node))
                                        .append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                            equals = node.getNodeName().equals(decode(""));
                        }
                    } else {
                        equals = node.getNodeName().equals(decode(""));
                    }
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inParagraphProperties;
                if (!altFlow) {
                    if (equals) {
                        equals = inParagraphBorders;
                        if (!altFlow) {
                            if (equals) {
                                paragraphStyle = new StringBuffer().append(paragraphStyle)
                                        .append(decode("")).append(formatValue(node))
                                        .append("").toString();
                                if (!altFlow) {
                                    return;
                                }
                            }
                            equals = node.getNodeName().equals(decode(""));
                        }
                    } else {
                        equals = node.getNodeName().equals(decode(""));
                    }
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inCellBorders;
                        applyCell: {
                            if (!altFlow) {
                                if (equals) {
                                    equals = this.inTable;
                                    if (!altFlow) {
                                        if (equals) {
                                            break applyCell;
                                        }
                                        equals = inRunProperties;
                                    }
                                } else {
                                    equals = inRunProperties;
                                }
                            }
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                            equals = inRunBorders;
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode("")).append(formatBorder(node))
                                .append("").toString();
                        cellBorderStyle = new StringBuffer().append(cellBorderStyle).append(decode("")).append(formatBorder(node))
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inCellBorders;
                        applyCell: {
                            if (!altFlow) {
                                if (equals) {
                                    equals = this.inTable;
                                    if (!altFlow) {
                                        if (equals) {
                                            break applyCell;
                                        }
                                        equals = inRunProperties;
                                    }
                                } else {
                                    equals = inRunProperties;
                                }
                            }
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                            equals = inRunBorders;
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                .append(formatBorder(node)).append("").toString();
                        cellBorderStyle = new StringBuffer().append(cellBorderStyle).append(decode(""))
                                .append(formatBorder(node)).append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inCellBorders;
                        applyCell: {
                            if (!altFlow) {
                                if (equals) {
                                    equals = this.inTable;
                                    if (!altFlow) {
                                        if (equals) {
                                            break applyCell;
                                        }
                                        equals = inRunProperties;
                                    }
                                } else {
                                    equals = inRunProperties;
                                }
                            }
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                            equals = inRunBorders;
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode("")).append(formatBorder(node))
                                .append("").toString();
                        cellBorderStyle = new StringBuffer().append(cellBorderStyle).append(decode("")).append(formatBorder(node))
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inCellBorders;
                        applyCell: {
                            if (!altFlow) {
                                if (equals) {
                                    equals = this.inTable;
                                    if (!altFlow) {
                                        if (equals) {
                                            break applyCell;
                                        }
                                        equals = inRunProperties;
                                    }
                                } else {
                                    equals = inRunProperties;
                                }
                            }
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                            equals = inRunBorders;
                            if (altFlow) {
                                break outerBorder;
                            }
                            if (!equals) {
                                break skipBorder;
                            }
                        }
                        cellStyle = new StringBuffer().append(cellStyle).append(decode(""))
                                .append(formatBorder(node)).append("").toString();
                        cellBorderStyle = new StringBuffer().append(cellBorderStyle).append(decode(""))
                                .append(formatBorder(node)).append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inCellBorders;
                        boolean stop;
                        resolved: {
                            checkRun: {
                                if (!altFlow) {
                                    if (equals) {
                                        stop = this.inTable;
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (stop) {
                                            break checkRun;
                                        }
                                    }
                                    equals = inRunProperties;
                                }
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                                equals = inRunBorders;
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                            }
                            stop = tableStack.isEmpty();
                        }
                        if (stop) {
                            return;
                        }
                        StringBuffer buffer = new StringBuffer();
                        TableState state = (TableState) tableStack.peek();
                        state.leftBorder = buffer.append(state.leftBorder).append(decode("")).append(formatBorder(node))
                                .append("").toString();
                        StringBuffer buffer1 = new StringBuffer();
                        TableState sameState = (TableState) tableStack.peek();
                        sameState.leftBorder = buffer1.append(sameState.leftBorder).append(decode(""))
                                .append(formatBorder(node)).append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        outerBorder: {
            if (!altFlow) {
                skipBorder: {
                    if (equals) {
                        equals = inCellBorders;
                        boolean stop;
                        resolved: {
                            checkRun: {
                                if (!altFlow) {
                                    if (equals) {
                                        stop = this.inTable;
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (stop) {
                                            break checkRun;
                                        }
                                    }
                                    equals = inRunProperties;
                                }
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                                equals = inRunBorders;
                                if (altFlow) {
                                    break outerBorder;
                                }
                                if (!equals) {
                                    break skipBorder;
                                }
                            }
                            stop = tableStack.isEmpty();
                        }
                        if (stop) {
                            return;
                        }
                        StringBuffer buffer = new StringBuffer();
                        TableState state = (TableState) tableStack.peek();
                        state.rightBorder = buffer.append(state.rightBorder).append(decode("")).append(formatBorder(node))
                                .append("").toString();
                        StringBuffer buffer1 = new StringBuffer();
                        TableState sameState = (TableState) tableStack.peek();
                        sameState.rightBorder = buffer1.append(sameState.rightBorder).append(decode("")).append(formatBorder(node))
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                }
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                inRunProperties = true;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                suppressFormatting = true;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals && !altFlow) {
                return;
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                equals = inRunProperties;
                if (!altFlow) {
                    if (equals) {
                        if (suppressFormatting) {
                            return;
                        }
                        Object namedItem = node.getAttributes().getNamedItem(decode(""));
                        String nodeValue;
                        resolved: {
                            lookupStyle: {
                                styleChecks: {
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue().equals(decode(""))) {
                                                    this.runTag = "";
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    this.runTag = decode("");
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    this.runTag = decode("");
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    this.runTag = decode("");
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    this.runTag = decode("");
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    this.runTag = decode("");
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    this.runTag = decode("");
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (!altFlow) {
                                        if (namedItem != null) {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                            if (!altFlow) {
                                                if (((Node) namedItem).getNodeValue()
                                                        .equals(decode(""))) {
                                                    listActive = true;
                                                    if (!altFlow) {
                                                        break styleChecks;
                                                    }
                                                }
                                                namedItem = node.getAttributes().getNamedItem(decode(""));
                                            }
                                        } else {
                                            namedItem = node.getAttributes().getNamedItem(decode(""));
                                        }
                                    }
                                    if (altFlow) {
                                        break lookupStyle;
                                    }
                                    if (namedItem != null) {
                                        nodeValue = node.getAttributes().getNamedItem(decode(""))
                                                .getNodeValue();
                                        if (altFlow) {
                                            break resolved;
                                        }
                                        if (nodeValue.equals(decode(""))) {
                                            listActive = false;
                                        }
                                    }
                                }
                                namedItem = document.styles().get(decode(""));
                            }
                            nodeValue = (String) namedItem;
                        }
                        String style = nodeValue;
                        if (style != null) {
                            runStyle = new StringBuffer().append(runStyle).append(style).toString();
                        }
                        Object namedItem1 = node.getAttributes().getNamedItem(decode(""));
                        applyStyle: {
                            if (!altFlow) {
                                if (namedItem1 == null) {
                                    break applyStyle;
                                }
                                namedItem1 = document.styles()
                                        .get(node.getAttributes().getNamedItem(decode("")).getNodeValue());
                            }
                            String namedStyle = (String) namedItem1;
                            if (namedStyle != null) {
                                runStyle = new StringBuffer().append(runStyle).append(namedStyle).toString();
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                skipInstructionText = true;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem != null) {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem.getNodeValue().equalsIgnoreCase(decode(""))) {
                                fieldBegun = true;
                                if (!altFlow) {
                                    return;
                                }
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                    } else {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                    }
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem.getNodeValue().equalsIgnoreCase(decode(""))) {
                                fieldBegun = false;
                                fieldSeparated = false;
                                fieldHasLink = false;
                                fieldLink = "";
                                if (!altFlow) {
                                    return;
                                }
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                    } else {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                    }
                }
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!namedItem.getNodeValue().equalsIgnoreCase(decode(""))) {
                    return;
                }
                fieldBegun = false;
                fieldSeparated = true;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                inComplexField = true;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                Object namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = document.styles().get(node.getAttributes().getNamedItem(decode("")).getNodeValue());
                }
                String style = (String) namedItem;
                if (style != null) {
                    frameStyle = new StringBuffer().append(frameStyle).append(style).toString();
                }
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                boolean equalsIgnoreCase;
                checked: {
                    missing: {
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem.getNodeValue().equalsIgnoreCase("")) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        equalsIgnoreCase = namedItem.getNodeValue().equalsIgnoreCase(decode(""));
                        if (altFlow) {
                            break checked;
                        }
                        if (equalsIgnoreCase) {
                            return;
                        }
                    }
                    equalsIgnoreCase = suppressFormatting;
                }
                if (equalsIgnoreCase) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                boolean equalsIgnoreCase;
                checked: {
                    missing: {
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem.getNodeValue().equalsIgnoreCase("")) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        equalsIgnoreCase = namedItem.getNodeValue().equalsIgnoreCase(decode(""));
                        if (altFlow) {
                            break checked;
                        }
                        if (equalsIgnoreCase) {
                            return;
                        }
                    }
                    equalsIgnoreCase = suppressFormatting;
                }
                if (equalsIgnoreCase) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                boolean equalsIgnoreCase;
                checked: {
                    missing: {
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem.getNodeValue().equalsIgnoreCase("")) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        equalsIgnoreCase = namedItem.getNodeValue().equalsIgnoreCase(decode(""));
                        if (altFlow) {
                            break checked;
                        }
                        if (equalsIgnoreCase) {
                            return;
                        }
                    }
                    equalsIgnoreCase = suppressFormatting;
                }
                if (equalsIgnoreCase) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle)
                        .append(decode("")).toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                boolean equalsIgnoreCase;
                checked: {
                    missing: {
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem.getNodeValue().equalsIgnoreCase("")) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        if (!altFlow) {
                            if (namedItem == null) {
                                break missing;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        equalsIgnoreCase = namedItem.getNodeValue().equalsIgnoreCase(decode(""));
                        if (altFlow) {
                            break checked;
                        }
                        if (equalsIgnoreCase) {
                            return;
                        }
                    }
                    equalsIgnoreCase = suppressFormatting;
                }
                if (equalsIgnoreCase) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle)
                        .append(decode("")).toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting) {
                    return;
                }
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (namedItem.getNodeValue().equalsIgnoreCase(decode(""))) {
                    frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                            .append(node.getAttributes().getNamedItem(decode("")).getNodeValue()).append("")
                            .toString();
                    if (!altFlow) {
                        return;
                    }
                }
                frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                        .append(node.getAttributes().getNamedItem(decode("")).getNodeValue()).append("")
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle)
                        .append(decode(""))
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting) {
                    return;
                }
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                boolean equals1 = namedItem.getNodeValue().equals(decode(""));
                if (!altFlow) {
                    if (equals1) {
                        frameStyle = new StringBuffer().append(frameStyle)
                                .append(decode("")).toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals1 = node.getAttributes().getNamedItem(decode("")).getNodeValue()
                            .equals(decode(""));
                }
                if (!equals1) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting || node.getAttributes().getNamedItem(decode("")) == null) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                        .append(node.getAttributes().getNamedItem(decode("")).getNodeValue()).append("")
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                String opacity = "";
                String colorValue = "";
                String fillValue = "";
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem != null) {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem.getNodeValue().startsWith(decode(""))) {
                                try {
                                    float parseFloat = Float.parseFloat(node.getAttributes()
                                            .getNamedItem(decode("")).getNodeValue().substring(3));
                                    opacity = new StringBuffer().append(parseFloat / 100.0F).append("").toString();
                                } catch (Throwable e) {}
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                    } else {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                    }
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        colorValue = node.getAttributes().getNamedItem(decode("")).getNodeValue();
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        namedItem = node.getAttributes().getNamedItem(decode(""));
                        fillValue = namedItem.getNodeValue();
                    }
                } else {
                    fillValue = namedItem.getNodeValue();
                }
                Color color = parseColor(colorValue);
                boolean equals1 = colorValue.equals(decode(""));
                chosen: {
                    keepColor: {
                        useFill: {
                            if (!altFlow) {
                                if (equals1) {
                                    break useFill;
                                }
                                equals1 = colorValue.equals("");
                            }
                            if (altFlow) {
                                break chosen;
                            }
                            if (!equals1) {
                                break keepColor;
                            }
                        }
                        color = parseColor(fillValue);
                    }
                    equals1 = opacity.equals("");
                }
                appended: {
                    if (!altFlow) {
                        if (!equals1) {
                            frameStyle = new StringBuffer().append(frameStyle)
                                    .append(decode(""))
                                    .append(color.getRed()).append("").append(color.getGreen()).append("")
                                    .append(color.getBlue()).append("").append(opacity).append(decode("")).toString();
                            if (!altFlow) {
                                break appended;
                            }
                        }
                        equals1 = colorValue.equals(decode(""));
                    }
                    if (!altFlow) {
                        if (!equals1) {
                            equals1 = colorValue.equals("");
                            if (!altFlow) {
                                if (!equals1) {
                                    frameStyle = new StringBuffer().append(frameStyle)
                                            .append(decode(""))
                                            .append(colorValue).append("").toString();
                                    if (!altFlow) {
                                        break appended;
                                    }
                                }
                                equals1 = fillValue.equals(decode(""));
                            }
                        } else {
                            equals1 = fillValue.equals(decode(""));
                        }
                    }
                    if (!equals1) {
                        frameStyle = new StringBuffer().append(frameStyle)
                                .append(decode("")).append(fillValue)
                                .append("").toString();
                    }
                }
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting) {
                    return;
                }
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem != null) {
                        frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                                .append(node.getAttributes().getNamedItem(decode("")).getNodeValue())
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                String nodeValue = namedItem.getNodeValue();
                if (!altFlow) {
                    if (nodeValue == null) {
                        return;
                    }
                    nodeValue = node.getAttributes().getNamedItem(decode("")).getNodeValue();
                }
                if (!altFlow) {
                    if (!nodeValue.equalsIgnoreCase(decode(""))) {
                        nodeValue = node.getAttributes().getNamedItem(decode(""))
                                .getNodeValue();
                        if (!altFlow) {
                            if (!nodeValue.equalsIgnoreCase(decode(""))) {
                                return;
                            }
                            nodeValue = document.defaultColor;
                        }
                    } else {
                        nodeValue = document.defaultColor;
                    }
                }
                if (!altFlow) {
                    if (nodeValue == null) {
                        return;
                    }
                    nodeValue = document.defaultColor;
                }
                if (nodeValue.equals("")) {
                    return;
                }
                frameStyle = new StringBuffer().append(frameStyle).append(decode("")).append(document.defaultColor).append("")
                        .toString();
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting) {
                    return;
                }
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                parse: {
                    Throwable e;
                    if (!altFlow) {
                        if (namedItem == null) {
                            return;
                        }
                        try {
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        } catch (Throwable e1) {
                            e = e1;
                            break parse;
                        }
                    }
                    try {
                        float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                        frameStyle = new StringBuffer().append(frameStyle).append(decode(""))
                                .append(parseFloat / 2.0F).append(decode("")).toString();
                        return;
                    } catch (Throwable e1) {
                        e = e1;
                    }
                }
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                if (suppressFormatting) {
                    return;
                }
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                parse: {
                    Throwable e;
                    if (!altFlow) {
                        if (namedItem == null) {
                            return;
                        }
                        try {
                            previousIndentLevel = indentLevel;
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        } catch (Throwable e1) {
                            e = e1;
                            break parse;
                        }
                    }
                    try {
                        indentLevel = Integer.parseInt(namedItem.getNodeValue());
                        return;
                    } catch (Throwable e1) {
                        e = e1;
                    }
                }
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                listActive = true;
                if (suppressFormatting) {
                    return;
                }
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                parse: {
                    Throwable e;
                    if (!altFlow) {
                        if (namedItem == null) {
                            return;
                        }
                        try {
                            previousListId = listId;
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        } catch (Throwable e1) {
                            e = e1;
                            break parse;
                        }
                    }
                    try {
                        listId = Integer.parseInt(namedItem.getNodeValue());
                    } catch (Throwable e1) {
                        e = e1;
                    }
                }
                AttributeFormatter self = this;
                if (!altFlow) {
                    if (!self.listActive) {
                        return;
                    }
                    self = this;
                }
                self.runTag = decode("");
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inIgnoredElement;
                if (!altFlow) {
                    if (!equals) {
                        this.inDrawing = true;
                        AttributeFormatter self = this;
                        if (!altFlow) {
                            if (self.inField) {
                                self = this;
                                if (!altFlow) {
                                    if (self.fieldType != null) {
                                        self = this;
                                        if (!altFlow) {
                                            if (self.fieldType.equals(decode(""))) {
                                                output.append(decode(""));
                                            }
                                            self = this;
                                        }
                                    } else {
                                        self = this;
                                    }
                                }
                            } else {
                                self = this;
                            }
                        }
                        self.output.append(decode(""));
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inIgnoredElement;
                if (!altFlow) {
                    if (!equals) {
                        inField = true;
                        fieldType = "";
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inIgnoredElement;
                if (!altFlow) {
                    if (!equals) {
                        inPicture = true;
                        AttributeFormatter self = this;
                        if (!altFlow) {
                            if (self.inField) {
                                self = this;
                                if (!altFlow) {
                                    if (self.fieldType != null) {
                                        self = this;
                                        if (!altFlow) {
                                            if (self.fieldType.equals(decode(""))) {
                                                output.append(decode(""));
                                            }
                                            self = this;
                                        }
                                    } else {
                                        self = this;
                                    }
                                }
                            } else {
                                self = this;
                            }
                        }
                        self.output.append(decode(""));
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inIgnoredElement;
                if (!altFlow) {
                    if (!equals) {
                        equals = inField;
                        if (!altFlow) {
                            if (equals) {
                                Node subject = node;
                                if (!altFlow) {
                                    if (!subject.hasChildNodes()) {
                                        return;
                                    }
                                    subject = node.getFirstChild();
                                }
                                String nodeValue = subject.getNodeValue();
                                String value = nodeValue;
                                typeDone: {
                                    if (!altFlow) {
                                        if (value != null) {
                                            value = nodeValue;
                                            if (!altFlow) {
                                                if (value.equalsIgnoreCase(decode(""))) {
                                                    fieldType = decode("");
                                                    if (!altFlow) {
                                                        break typeDone;
                                                    }
                                                }
                                                value = nodeValue;
                                            }
                                        } else {
                                            value = nodeValue;
                                        }
                                    }
                                    if (!altFlow) {
                                        if (value != null) {
                                            value = nodeValue;
                                            if (!altFlow) {
                                                if (value.equalsIgnoreCase(decode(""))) {
                                                    fieldType = decode("");
                                                    if (!altFlow) {
                                                        break typeDone;
                                                    }
                                                }
                                                value = nodeValue;
                                            }
                                        } else {
                                            value = nodeValue;
                                        }
                                    }
                                    if (!altFlow) {
                                        if (value == null) {
                                            break typeDone;
                                        }
                                        value = nodeValue;
                                    }
                                    if (value.equalsIgnoreCase(decode(""))) {
                                        fieldType = decode("");
                                    }
                                }
                                if (!altFlow) {
                                    return;
                                }
                            }
                            equals = node.getNodeName().equals(decode(""));
                        }
                    } else {
                        equals = node.getNodeName().equals(decode(""));
                    }
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inIgnoredElement;
                if (!altFlow) {
                    if (!equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        fallback: {
                            if (!altFlow) {
                                if (namedItem == null) {
                                    break fallback;
                                }
                                namedItem = node.getAttributes().getNamedItem(decode(""));
                            }
                            if (namedItem.getNodeValue().equals(decode(""))) {
                                output.append(decode(""));
                                if (!altFlow) {
                                    return;
                                }
                            }
                        }
                        output.append(decode(""));
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.inDrawing;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem == null) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        String nodeValue = namedItem.getNodeValue();
                        String imagePath = (String) document.relationships().get(nodeValue);
                        loaded: {
                            if (imagePath != null) {
                                AttributeFormatter self = this;
                                if (!altFlow) {
                                    if (self.zipFile == null) {
                                        loadImageFromUrl(imagePath);
                                        if (!altFlow) {
                                            break loaded;
                                        }
                                    }
                                    self = this;
                                }
                                self.loadImageFromZip(imagePath);
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = inPicture;
                if (!altFlow) {
                    if (equals) {
                        Node namedItem = node.getAttributes().getNamedItem(decode(""));
                        if (!altFlow) {
                            if (namedItem == null) {
                                return;
                            }
                            namedItem = node.getAttributes().getNamedItem(decode(""));
                        }
                        String nodeValue = namedItem.getNodeValue();
                        String imagePath = (String) document.relationships().get(nodeValue);
                        loaded: {
                            if (imagePath != null) {
                                AttributeFormatter self = this;
                                if (!altFlow) {
                                    if (self.zipFile == null) {
                                        loadImageFromUrl(imagePath);
                                        if (!altFlow) {
                                            break loaded;
                                        }
                                    }
                                    self = this;
                                }
                                self.loadImageFromZip(imagePath);
                            }
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = node.getNodeName().equals(decode(""));
                }
            } else {
                equals = node.getNodeName().equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                String nodeValue = namedItem.getNodeValue();
                String target = (String) document.relationships().get(nodeValue);
                Object pending = null;
                Node namedItem1 = node.getAttributes().getNamedItem(decode(""));
                update: {
                    if (!altFlow) {
                        if (namedItem1 == null) {
                            break update;
                        }
                        namedItem1 = node.getAttributes().getNamedItem(decode(""));
                    }
                    String nodeValue1 = namedItem1.getNodeValue();
                    int index = 0;
                    while (index < document.primaryEntries.size()) {
                        NamedValue entry = (NamedValue) document.primaryEntries.elementAt(index);
                        if (altFlow) {
                            return;
                        }
                        if (!altFlow) {
                            if (entry.id != null) {
                                NamedValue match = entry;
                                if (!altFlow) {
                                    if (match.id.equals(nodeValue)) {
                                        match = entry;
                                        match.value = nodeValue1;
                                    }
                                } else {
                                    match.value = nodeValue1;
                                }
                            }
                            index++;
                        }
                        if (altFlow) {
                            break;
                        }
                    }
                }
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                String nodeValue = namedItem.getNodeValue();
                Object pending = null;
                if ((String) document.relationships().get(nodeValue) != null) {}
                Node namedItem1 = node.getAttributes().getNamedItem(decode(""));
                update: {
                    if (!altFlow) {
                        if (namedItem1 == null) {
                            break update;
                        }
                        namedItem1 = node.getAttributes().getNamedItem(decode(""));
                    }
                    String nodeValue1 = namedItem1.getNodeValue();
                    int index = 0;
                    while (index < document.secondaryEntries.size()) {
                        NamedValue entry = (NamedValue) document.secondaryEntries.elementAt(index);
                        if (altFlow) {
                            return;
                        }
                        if (!altFlow) {
                            if (entry.id != null) {
                                NamedValue match = entry;
                                if (!altFlow) {
                                    if (match.id.equals(nodeValue)) {
                                        match = entry;
                                        match.value = nodeValue1;
                                    }
                                } else {
                                    match.value = nodeValue1;
                                }
                            }
                            index++;
                        }
                        if (altFlow) {
                            break;
                        }
                    }
                }
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem != null) {
                        float parseFloat = Float.parseFloat(node.getAttributes().getNamedItem(decode(""))
                                .getNodeValue());
                        document.marginTop = parseFloat / 20.0F;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        float parseFloat = Float.parseFloat(node.getAttributes().getNamedItem(decode(""))
                                .getNodeValue());
                        document.marginRight = parseFloat / 20.0F;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        float parseFloat = Float.parseFloat(node.getAttributes()
                                .getNamedItem(decode("")).getNodeValue());
                        document.marginBottom = parseFloat / 20.0F;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        float parseFloat = Float.parseFloat(node.getAttributes()
                                .getNamedItem(decode("")).getNodeValue());
                        document.marginLeft = parseFloat / 20.0F;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem != null) {
                        float parseFloat = Float.parseFloat(node.getAttributes().getNamedItem(decode(""))
                                .getNodeValue());
                        document.headerMargin = parseFloat / 20.0F;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                document.footerMargin = parseFloat / 20.0F;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem != null) {
                        float parseFloat = Float.parseFloat(node.getAttributes().getNamedItem(decode(""))
                                .getNodeValue());
                        document.pageWidth = parseFloat / 20.0F;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (!altFlow) {
                    if (namedItem == null) {
                        return;
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                float parseFloat = Float.parseFloat(namedItem.getNodeValue());
                document.pageHeight = parseFloat / 20.0F;
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                numberCounter++;
                output.append(new StringBuffer()
                        .append(decode(""))
                        .append(numberCounter).append("").append(escapeHtml(new StringBuffer().append(numberCounter).append("").toString()))
                        .append(decode("")).toString());
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                letterCounter++;
                output.append(new StringBuffer()
                        .append(decode(""))
                        .append(toAlphaLabel(letterCounter)).append("").append(escapeHtml(toAlphaLabel(letterCounter))).append(decode("")).toString());
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                secondNumberCounter++;
                output.append(new StringBuffer()
                        .append(decode(""))
                        .append(secondNumberCounter).append("").append(escapeHtml(new StringBuffer().append(secondNumberCounter).append("").toString()))
                        .append(decode("")).toString());
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                secondLetterCounter++;
                output.append(new StringBuffer()
                        .append(decode(""))
                        .append(toAlphaLabel(secondLetterCounter)).append("").append(escapeHtml(toAlphaLabel(secondLetterCounter))).append(decode("")).toString());
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                Node namedItem = node.getAttributes().getNamedItem(decode(""));
                if (!altFlow) {
                    if (namedItem != null) {
                        String nodeValue = node.getAttributes().getNamedItem(decode("")).getNodeValue();
                        String target = (String) document.relationships().get(nodeValue);
                        if (target != null) {
                            output.append(new StringBuffer().append(decode("")).append(target)
                                    .append(decode("")).toString());
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    namedItem = node.getAttributes().getNamedItem(decode(""));
                }
                if (namedItem == null) {
                    return;
                }
                output.append(new StringBuffer().append(decode(""))
                        .append(node.getAttributes().getNamedItem(decode("")).getNodeValue())
                        .append(decode("")).toString());
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                if (node.getAttributes().getNamedItem(decode("")) == null) {
                    return;
                }
                output.append(new StringBuffer().append(decode(""))
                        .append(node.getAttributes().getNamedItem(decode("")).getNodeValue())
                        .append(decode("")).toString());
                if (!altFlow) {
                    return;
                }
            }
            equals = node.getNodeName().equals(decode(""));
        }
        if (!altFlow) {
            if (equals) {
                equals = inPicture;
                if (!altFlow) {
                    if (equals) {
                        if (node.getAttributes().getNamedItem(decode("")) == null) {
                            return;
                        }
                        frameStyle = new StringBuffer().append(frameStyle)
                                .append(node.getAttributes().getNamedItem(decode("")).getNodeValue())
                                .append("").toString();
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = nodeName.equals(decode(""));
                }
            } else {
                equals = nodeName.equals(decode(""));
            }
        }
        if (!altFlow) {
            if (equals) {
                equals = this.ignoreText;
                if (!altFlow) {
                    if (!equals) {
                        String data = ((Text) node).getData();
                        boolean state = inComplexField;
                        textDone: {
                            if (!altFlow) {
                                if (state) {
                                    state = fieldBegun;
                                    if (!altFlow) {
                                        if (state) {
                                            String trimmed = data;
                                            if (!altFlow) {
                                                if (trimmed != null) {
                                                    trimmed = data.trim();
                                                    if (!altFlow) {
                                                        if (trimmed.startsWith(decode(""))) {
                                                            trimmed = data.trim();
                                                            if (!altFlow) {
                                                                if (trimmed.endsWith(decode(""))) {
                                                                    data = decode("");
                                                                    output.append(escapeHtml(data));
                                                                    if (!altFlow) {
                                                                        break textDone;
                                                                    }
                                                                }
                                                                trimmed = data;
                                                            }
                                                        } else {
                                                            trimmed = data;
                                                        }
                                                    }
                                                } else {
                                                    trimmed = data;
                                                }
                                            }
                                            if (!altFlow) {
                                                if (trimmed != null) {
                                                    trimmed = data.trim();
                                                    if (!altFlow) {
                                                        if (trimmed.equals(decode(""))) {
                                                            data = decode("");
                                                            output.append(escapeHtml(data));
                                                            if (!altFlow) {
                                                                break textDone;
                                                            }
                                                        }
                                                        trimmed = data;
                                                    }
                                                } else {
                                                    trimmed = data;
                                                }
                                            }
                                            if (!altFlow) {
                                                if (trimmed != null) {
                                                    trimmed = data.trim();
                                                    if (!altFlow) {
                                                        if (trimmed.equals(decode(""))) {
                                                            data = decode("");
                                                            output.append(escapeHtml(data));
                                                            if (!altFlow) {
                                                                break textDone;
                                                            }
                                                        }
                                                        trimmed = data;
                                                    }
                                                } else {
                                                    trimmed = data;
                                                }
                                            }
                                            linkCheck: {
                                                if (!altFlow) {
                                                    if (trimmed == null) {
                                                        break linkCheck;
                                                    }
                                                    trimmed = data.trim();
                                                }
                                                int startsWith = trimmed.startsWith(decode("")) ? 1 : 0;
                                                if (!altFlow) {
                                                    if (startsWith == 0) {
                                                        break linkCheck;
                                                    }
                                                    startsWith = data.indexOf("");
                                                }
                                                int offset = startsWith;
                                                if (!altFlow) {
                                                    if (offset > 0) {
                                                        fieldLink = new StringBuffer().append(decode(""))
                                                                .append(UiScaling.replace(data.substring(offset).trim(),
                                                                decode(""), "")).append("").toString();
                                                    }
                                                    fieldHasLink = true;
                                                }
                                                if (!altFlow) {
                                                    break textDone;
                                                }
                                            }
                                            fieldHasLink = true;
                                            if (!altFlow) {
                                                break textDone;
                                            }
                                        }
                                        state = fieldSeparated;
                                    }
                                } else {
                                    state = fieldSeparated;
                                }
                            }
                            AttributeFormatter self;
                            plainText: {
                                if (!altFlow) {
                                    if (state) {
                                        boolean linkEmpty = fieldHasLink;
                                        if (!altFlow) {
                                            if (!linkEmpty) {
                                                break textDone;
                                            }
                                            linkEmpty = fieldLink.equals("");
                                        }
                                        AttributeFormatter selfRef;
                                        closeLink: {
                                            if (!altFlow) {
                                                if (!linkEmpty) {
                                                    output.append(fieldLink);
                                                }
                                                output.append(escapeHtml(data));
                                                selfRef = this;
                                                if (altFlow) {
                                                    break closeLink;
                                                }
                                                linkEmpty = selfRef.fieldLink.equals("");
                                            }
                                            if (linkEmpty) {
                                                break textDone;
                                            }
                                            selfRef = this;
                                        }
                                        selfRef.output.append(decode(""));
                                        if (!altFlow) {
                                            break textDone;
                                        }
                                    }
                                    self = this;
                                    if (altFlow) {
                                        break plainText;
                                    }
                                    state = self.fieldBegun;
                                }
                                if (state && !altFlow) {
                                    break textDone;
                                }
                                self = this;
                            }
                            self.output.append(escapeHtml(data));
                        }
                        if (!altFlow) {
                            return;
                        }
                    }
                    equals = nodeName.equals(decode(""));
                }
            } else {
                equals = nodeName.equals(decode(""));
            }
        }
        if (!altFlow) {
            if (!equals) {
                return;
            }
            equals = this.ignoreText;
        }
        if (!altFlow) {
            if (equals) {
                return;
            }
            equals = skipInstructionText;
        }
        if (!equals) {
            String data = ((Text) node).getData();
            boolean state = inComplexField;
            if (!altFlow) {
                if (!state) {
                    return;
                }
                state = fieldBegun;
            }
            if (state) {
                String trimmed = data;
                if (!altFlow) {
                    if (trimmed == null) {
                        return;
                    }
                    trimmed = data.trim();
                }
                boolean startsWith = trimmed.startsWith(decode(""));
                String text;
                resolve: {
                    if (!altFlow) {
                        if (!startsWith) {
                            return;
                        }
                        text = data.trim();
                        if (altFlow) {
                            break resolve;
                        }
                        startsWith = text.endsWith(decode(""));
                    }
                    if (!startsWith) {
                        return;
                    }
                    text = decode("");
                }
                String escaped = text;
                output.append(escapeHtml(escaped));
            }
        }
    }
}
