/*
 * Turns an XHTML document into string properties: each div with a non-empty title attribute
 * becomes one entry whose value is the div's children serialized back to markup, with whitespace
 * collapsed and the result trimmed. The head element's children are serialized into a shared
 * header, which wraps the value of each later div whose class is html. Only the File constructor
 * keeps the parsed Document, and storeToXML needs it: it reorders the body divs by title through
 * sortKeys and writes the tree back with a few textual rewrites. keys() enumerates through a
 * collection built by GenericTypeFactory.newTS rather than in the table's own order.
 */
package com.renvirel.paconsole2.resources;

import com.renvirel.paconsole2.model.constants.Constants;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;

/**
 * A text matrix class that accepts XHTML markup. It contains a map where the
 * key is the value of the <code>"title"</code> attribute of a
 * <code>&lt;div&gt;</code> node and the value is the content of the node.
 */
public class XmlProperties extends Properties
{
    private static final FormattingLogger log = Debug.getLog(XmlProperties.class);

    private static final Pattern COMMENT = Pattern.compile("(\\s*/\\*[^\\*]+\\*/)+");

    private static final String TITLE = "title";

    /**
     * Epoch milliseconds of the backing file; set only when the resource-name constructor finds a
     * file: URL, otherwise 0.
     */
    private long lastModified;
    /**
     * Filled by extractHeader and read by extractKeyValuePair, so a head must come before the
     * html-class divs in document order.
     */
    private String htmlHeader;
    private Document doc;
    /**
     * When true, loadFromXML keeps its parsed tree in doc for storeToXML; only the File
     * constructor sets it.
     */
    private boolean saveDOM;

    public XmlProperties()
    {
        super();
    }

    /**
     * Resolves the resource twice through the class loader: once as a URL for the timestamp and
     * once as a stream to load. A missing resource or an I/O failure is logged, not thrown, and
     * leaves the map empty. Resources that are not on a file: URL, such as jar entries, leave
     * lastModified at 0, and doc is never kept on this path.
     */
    public XmlProperties(String resourceName)
    {
        InputStream stream = null;
        try
        {
            ClassLoader loader = getClass().getClassLoader();
            URL resource = loader.getResource(resourceName);
            boolean fromFile = (resource != null && "file".equals(resource.getProtocol()));
            if (fromFile)
            {
                // If toURI throws, control jumps to its catch and no stream is opened or loaded.
                File file = new File(resource.toURI());
                lastModified = file.lastModified();
            }
            stream = loader.getResourceAsStream(resourceName);
            if (stream == null)
                log.error(null, "Failed to open resource '%s'", resourceName);
            else
                load(stream);
        }
        catch (URISyntaxException ex)
        {
            log.unexpectedError(ex);
        }
        catch (IOException ex)
        {
            log.unexpectedError(ex);
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException ex)
                {
                    // ignore
                }
            }
        }
    }

    /**
     * Parses the file with loadFromXML and keeps the Document, so instances built here are the
     * ones that can be stored; lastModified stays 0. Failures are logged and may leave the map
     * empty or partly filled.
     */
    public XmlProperties(File file)
    {
        FileInputStream stream = null;
        try
        {
            stream = new FileInputStream(file.getCanonicalFile());
            // Must be set before loadFromXML runs, because that method checks it to decide whether
            // to keep the tree.
            saveDOM = true;
            loadFromXML(stream);
        }
        catch (IOException ex)
        {
            log.unexpectedError(ex);
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException ex)
                {
                    // ignore
                }
            }
        }
    }

    /**
     * firstChild moves from the Document to its root element, and nextNode then walks every
     * descendant element in document order, so a div nested anywhere, even inside another titled
     * div, yields its own entry. Entries are put as they are found, so a failure, which is only
     * logged, keeps those already read; a later div with a repeated title overwrites the earlier
     * value. Final, because the File constructor calls it.
     */
    @Override
    public final void loadFromXML(InputStream inputStream)
    {
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // do not resolve external general entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document dom = builder.parse(inputStream);
            // Dropping whitespace-only text first keeps indentation between tags out of the values
            // and gives storeToXML's indenting a bare tree to work on.
            removeEmptyTextNodes(dom);
            if (saveDOM)
                doc = dom;
            DocumentTraversal dt = (DocumentTraversal) dom;
            TreeWalker tw = dt.createTreeWalker(dom, NodeFilter.SHOW_ELEMENT, null, false);

            // This serializer and writer are shared by every extract call; each call clears the
            // writer's buffer before writing.
            Transformer nodeSerializer = TransformerFactory.newInstance().newTransformer();
            nodeSerializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            nodeSerializer.setOutputProperty(OutputKeys.INDENT, "no");
            StringWriter writer = new StringWriter(4096);
            for (Node n = tw.firstChild(); n != null; n = tw.nextNode())
            {
                if ("head".equals(n.getNodeName()))
                {
                    extractHeader(writer, nodeSerializer, n);
                }
                else if (n instanceof Element)
                {
                    if ("div".equals(n.getNodeName()))
                    {
                        Element elt = (Element) n;
                        extractKeyValuePair(writer, nodeSerializer, elt);
                    }
                }
            }
        }
        catch (Exception e)
        {
            log.unexpectedError(e);
        }
    }

    /**
     * The iterator is created once, when the enumeration is built, from the collection that
     * GenericTypeFactory.newTS returns for keySet().
     */
    @Override
    public synchronized Enumeration<Object> keys()
    {
        return new Enumeration<Object>()
        {
            final Iterator<Object> sorted = GenericTypeFactory.<Object>newTS(keySet()).iterator();

            public boolean hasMoreElements()
            {
                return sorted.hasNext();
            }

            public Object nextElement()
            {
                return sorted.next();
            }
        };
    }

    /**
     * normalize-space yields an empty string only for text made entirely of whitespace, so exactly
     * the whitespace-only text nodes are detached.
     */
    private static void removeEmptyTextNodes(Document dom) throws XPathExpressionException
    {
        XPathFactory xpathFactory = XPathFactory.newInstance();
        XPath xpath = xpathFactory.newXPath();
        NodeList emptyTextNodes = (NodeList) xpath.evaluate("//text()[normalize-space(.) = '']",
                dom, XPathConstants.NODESET);
        for (int i = 0; i < emptyTextNodes.getLength(); i++)
        {
            Node emptyTextNode = emptyTextNodes.item(i);
            emptyTextNode.getParentNode().removeChild(emptyTextNode);
        }
    }

    /**
     * getAttribute returns an empty string for a missing title, so untitled divs are skipped. Each
     * child is serialized separately into the cleared writer, which gives the inner markup without
     * the div's own tags.
     */
    private void extractKeyValuePair(StringWriter writer, Transformer totext, Element elt)
            throws TransformerException
    {
        String name = elt.getAttribute(TITLE);
        if (!name.isEmpty())
        {
            StringBuffer buffer = writer.getBuffer();
            buffer.delete(0, buffer.length());
            StreamResult result = new StreamResult(writer);
            NodeList childNodes = elt.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); ++i)
            {
                Node node = childNodes.item(i);
                totext.transform(new DOMSource(node), result);
            }
            String value = Constants.WS.matcher(writer.toString()).replaceAll(" ");
            // Example: htmlHeader '<style>x</style>' and value 'Hi %emph' give
            // '<html><head><style>x</style></head>Hi <span class='emph'>%s</span>'. The value is
            // passed in as a format argument, so its %s placeholders survive for later formatting;
            // a null htmlHeader prints as null.
            if ("html".equals(elt.getAttribute("class")))
            {
                value = value.replace("%black", "<span class='black'>%s</span>")
                        .replace("%emph", "<span class='emph'>%s</span>");
                String fmt = "<html><head>%s</head>%s";
                put(name, String.format(fmt, htmlHeader, value.trim()));
            }
            else
                put(name, value.trim());
        }
    }

    /**
     * Trims the text, collapses each Constants.WS match to one space, then strips block comments;
     * each head that is walked replaces the previous header.
     */
    private void extractHeader(StringWriter writer, Transformer totext, Node n)
            throws TransformerException
    {
        StringBuffer buffer = writer.getBuffer();
        buffer.delete(0, buffer.length());
        StreamResult result = new StreamResult(writer);
        NodeList childNodes = n.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i)
        {
            Node node = childNodes.item(i);
            totext.transform(new DOMSource(node), result);
        }
        htmlHeader = Constants.WS.matcher(writer.toString().trim()).replaceAll(" ");
        htmlHeader = COMMENT.matcher(htmlHeader).replaceAll("");
    }

    /**
     * Writes the retained DOM, not the map, so entries put after loading are not stored, and
     * sortKeys reorders that DOM in memory as well. The text is then patched: a div with class
     * before title gets title first, indentation before div is dropped, line breaks after </div>
     * collapse to one, and double-quoted values made of word characters, colons, hyphens, spaces,
     * slashes and dots become single-quoted. Example: <div class="html" title="greet"> becomes
     * <div title='greet' class='html'>.
     */
    @Override
    public void storeToXML(OutputStream os, @Nullable String comment) throws IOException
    {
        try
        {
            sortKeys();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}omit-meta-tag ", "yes");
            Source source = new DOMSource(doc);
            StringWriter buffer = new StringWriter(10000);
            transformer.transform(source, new StreamResult(buffer));
            String patched = buffer.toString().
                    replaceAll(
                            "(<div)(\\s+)(class=[\"']\\w+[\"'])(\\s+)(title=[\"']\\w+[\"'])(\\s*>)",
                            "$1$2$5$4$3$6").
                    replaceAll("\n[ \t]+<div", "\n<div").
                    replaceAll("</div>[\r\n]+", "</div>\n").
                    replaceAll("(\\w+=)(\")([\\w:\\- /.]+)(\")", "$1'$3'");
            // Encoded as UTF-8, the charset assumed when reading XML without a declaration.
            os.write(patched.getBytes("UTF-8"));
        }
        catch (Exception e)
        {
            // Failures are logged and thrown as IOException. The stream may have received partial
            // output or none at all.
            log.unexpectedError(e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public long getLastModified()
    {
        return lastModified;
    }

    /**
     * Detaches each div directly under html/body, sorts them by title with the case-sensitive
     * String.compareTo ('Zeta' before 'alpha') and appends them back, so any other body children
     * end up before all divs. Collections.sort is stable, so divs with equal titles keep their
     * relative order.
     */
    private void sortKeys() throws XPathExpressionException
    {
        XPath xPath = XPathFactory.newInstance().newXPath();
        NodeList nodeList = (NodeList) xPath.evaluate("//html/body/div", doc, XPathConstants.NODESET);
        List<Element> sorted = GenericTypeFactory.newAL(nodeList.getLength());
        for (int i = 0; i < nodeList.getLength(); ++i)
        {
            Element child = (Element) nodeList.item(i);
            child.getParentNode().removeChild(child);
            sorted.add(child);
        }
        Collections.sort(sorted, new Comparator<Element>()
        {
            public int compare(Element o1, Element o2)
            {
                return o1.getAttribute(TITLE).compareTo(o2.getAttribute(TITLE));
            }
        });
        Node body = (Node) xPath.evaluate("//html/body", doc, XPathConstants.NODE);
        for (Element child : sorted)
            body.appendChild(child);
    }
}
