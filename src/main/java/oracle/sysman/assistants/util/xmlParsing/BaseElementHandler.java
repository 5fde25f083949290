/*
 * Abstract SAX callbacks for a handler that processes one element and its nested content, and can
 * report a result from it.
 */
package oracle.sysman.assistants.util.xmlParsing;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

public abstract class BaseElementHandler
{

  public abstract void startElement(String elementName, AttributeList attributeList) throws SAXException;

  public abstract void endElement(String name) throws SAXException;

  public abstract void characters(char[] ch, int start, int length) throws SAXException;

  /**
   * Returns null unless overridden; ParseManager adds whatever this returns to its list when the
   * handler's starting element closes.
   */
  public Object getAttributes() { return null; }
  
}
