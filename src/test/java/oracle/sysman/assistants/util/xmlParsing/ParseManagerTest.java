/*
 * Parses XML with a SAX parser, using ParseManager as the handler and ParamHandler registered for
 * element names, then checks what ParseManager gathers in its attribute list. The tests show one
 * entry for each outermost registered element. Elements nested in it, registered or not, go to the
 * same handler, and unregistered elements outside it are skipped. ParamHandler implements the
 * older SAX AttributeList callbacks.
 */
package oracle.sysman.assistants.util.xmlParsing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

class ParseManagerTest
{
  /** Collects the attributes and text of one registered element and what is nested in it. */
  static class ParamHandler extends BaseElementHandler
  {
    /**
     * Replaced at each Param start, so one handler reused across elements yields a new map for
     * each.
     */
    Hashtable m_values;

    public void startElement(String name, AttributeList attrs)
    {
      // Only Param starts a new map; nested elements add to the current one.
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
      // Whitespace-only text is skipped; later non-empty text overwrites earlier text.
      String text = new String(c, start, length).trim();
      if (text.length() > 0)
        m_values.put("text", text);
    }

    public Object getAttributes()
    {
      // The manager stores this same map object as the element's entry, as the last test checks
      // with assertSame.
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

    // Skip is not registered and is ignored; the two Param elements give two entries.
    assertEquals(2, manager.getAttributeList().size());
    Hashtable first = (Hashtable) manager.getAttributeList().elementAt(0);
    assertEquals("a", first.get("Param.name"));
    assertEquals("n", first.get("Note.k"));
    assertEquals("hi", first.get("text"));
    // The first entry holds Param.name, Param.value, Note.k and text: 4 keys.
    assertEquals(4, first.size());
    assertEquals("2", ((Hashtable) manager.getAttributeList().elementAt(1)).get("Param.value"));
  }

  private static ParseManager parse(String xml, ParamHandler handler, String... names) throws Exception
  {
    ParseManager manager = new ParseManager();
    for (String name : names)
      manager.setElementHandler(name, handler);
    SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), manager);
    return manager;
  }

  @Test
  void registeredElementNestedInAnotherGoesToTheOuterHandler() throws Exception
  {
    // Note is registered too, but inside Param it adds to Param's entry instead of making its own.
    ParseManager manager = parse("<Param name='a'><Note k='n'>hi</Note></Param>", new ParamHandler(), "Param", "Note");
    assertEquals(1, manager.getAttributeList().size());
    assertEquals("n", ((Hashtable) manager.getAttributeList().elementAt(0)).get("Note.k"));
  }

  @Test
  void abortedParseLeavesOtherManagersAlone() throws Exception
  {
    // The unclosed element makes the parse throw; a parse afterwards with a new manager still
    // collects its entry normally.
    assertThrows(SAXException.class, () -> parse("<Param name='a'>", new ParamHandler(), "Param"));
    ParamHandler handler = new ParamHandler();
    ParseManager manager = parse("<Param name='b'/>", handler, "Param");
    assertSame(handler.getAttributes(), manager.getAttributeList().elementAt(0));
  }
}
