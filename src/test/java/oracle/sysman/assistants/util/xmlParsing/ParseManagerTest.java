package oracle.sysman.assistants.util.xmlParsing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.AttributeList;

class ParseManagerTest
{
  /** Collects the attributes and text of one registered element and what is nested in it. */
  static class ParamHandler extends BaseElementHandler
  {
    Hashtable m_values;

    public void startElement(String name, AttributeList attrs)
    {
      if (name.equals("Param"))
        m_values = new Hashtable();
      for (int i = 0; i < attrs.getLength(); i++)
        m_values.put(name + "." + attrs.getName(i), attrs.getValue(i));
    }

    public void endElement(String name)
    {
    }

    public void characters(char[] c, int start, int length)
    {
      String text = new String(c, start, length).trim();
      if (text.length() > 0)
        m_values.put("text", text);
    }

    public Object getAttributes()
    {
      return m_values;
    }
  }

  @Test
  void registeredElementsAreDispatchedToTheirHandler() throws Exception
  {
    String xml = "<Template><Skip x='1'/><Param name='a' value='1'><Note k='n'>hi</Note></Param>"
      + "<Param name='b' value='2'/></Template>";
    ParseManager manager = new ParseManager();
    manager.setElementHandler("Param", new ParamHandler());
    SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), manager);

    assertEquals(2, manager.getAttributeList().size());
    Hashtable first = (Hashtable) manager.getAttributeList().elementAt(0);
    assertEquals("a", first.get("Param.name"));
    assertEquals("n", first.get("Note.k"));
    assertEquals("hi", first.get("text"));
    assertEquals(4, first.size());
    assertEquals("2", ((Hashtable) manager.getAttributeList().elementAt(1)).get("Param.value"));
  }
}
