/*
 * Parses XML text into a DOM document and reads the text of named elements from it.
 */
package com.torneren.rsaencryption;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/** DOM helpers for the XML RSA key strings. */
public class XMLParser {

    /** The parsed document, or null when the text is not well-formed XML. */
    public Document getDomElement(String xml) {
        try {
            // Every failure, including a null xml, which StringReader rejects, or a parser that
            // cannot be created, is caught here and becomes null. Callers must check for null.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Text of the first child element named tag, or "" when there is none. */
    public String getValue(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        // getElementsByTagName searches all descendants in document order, not only direct
        // children, and getTextContent joins the text of the element and everything inside it.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }
}
