package oracle.sysman.assistants.util.xmlParsing;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

public class ParseManager extends HandlerBase
{

	public ParseManager() {
        rules     = new Hashtable();
        attributeList = new Vector();
    }

    public void setElementHandler(String elementName, BaseElementHandler elementHandler)
    {
        rules.put(elementName, elementHandler);
    }

    public void startElement(String elementName, AttributeList attributeList)
        throws SAXException
    {
        // Only a registered element starts a handler; while one is active, nested elements go to
        // it, registered or not.
        if(handler == null)
            handler = (BaseElementHandler)rules.get(elementName);
        if(handler != null){
            depth++;
            handler.startElement(elementName, attributeList);
        }
        
    }

    public void endElement(String elementName)
        throws SAXException
    {
        // Closing the element that started the active handler collects its attributes and
        // releases it; a registered element nested in it is closed like any other.
        if(handler != null && --depth == 0){
        	attributeList.addElement(handler.getAttributes());
        	handler.endElement(elementName);
        	handler = null;
        } 
        // The handler was nulled above for its starting element, so that closing tag is delivered
        // only once.
        if(handler != null)
            handler.endElement(elementName);
        
    }

    public void characters(char ch[], int start, int length)
        throws SAXException
    {
        if(handler != null)
            handler.characters(ch, start, length);
    }
    

    public Vector getAttributeList(){
    	return attributeList;
    }
    
    
    private Hashtable rules;
    /**
     * The active handler of this instance's parse, and how many of its elements are open.
     */
    private BaseElementHandler handler = null;
    private int depth = 0;
    private Vector attributeList; 
}
