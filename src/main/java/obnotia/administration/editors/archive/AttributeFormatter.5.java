package obnotia.administration.editors.archive;

import java.util.Hashtable;

import org.w3c.dom.Node;
import org.w3c.dom.Text;

// Formats node attributes into text, converts numbers to Roman numerals
// and decodes the class's own string constants.
public class AttributeFormatter implements ConversionTables
{
        Hashtable table;
        DocumentConverter converter;
        StringBuffer buffer;
        boolean active;
        boolean modified;
        boolean pending;

        // Numeral letters per decimal power, filled in the static initializer
        static final char entities[][];

        public String formatLength(Node node)
	{
            String result = "";
            Node len = node.getAttributes().getNamedItem(decode(""));
            if(len==null)
            {
                return result;
            }
            try {
                len = node.getAttributes().getNamedItem(decode(""));
            } catch(Throwable t) {
                return result;
            }
            try {	
                int length;
                
                if(len!=null)
                {
                    
                    if(node.getAttributes().getNamedItem(
                                           decode("")).getNodeValue().equals(decode("")))
                    {
                        if(node.getAttributes().getNamedItem(
                                           decode("")).getNodeValue().endsWith(""))
                        {
                            result+=" "+node.getAttributes().getNamedItem(
                                                  decode("")).getNodeValue();
                            return result;
                        }
                        length =(int)(Float.parseFloat(node.getAttributes().getNamedItem(
                                             decode("")).getNodeValue()));
                        result+=" "+(length/50f)+"";
                        return result;
                    }
                    len = node.getAttributes().getNamedItem(decode(""));
                    length = (int)(Float.parseFloat(len.getNodeValue()));
                }
                else
                {
                    len = node.getAttributes().getNamedItem(decode(""));
                    length =(int)(Float.parseFloat(len.getNodeValue()));
                }
	
                float value = length;
                if(value == 0f)
                {
                    Node unit = node.getAttributes().getNamedItem(decode(""));
                    if(unit!=null)
                    {
                        unit = node.getAttributes().getNamedItem(decode(""));
                        if(unit.getNodeValue().equals(decode("")))
                        {
                            result+=decode("");
                            return result;
                        }
                    }
                    result+=" " + value + decode("");
                    return result;
                }
                result+=" " + (float)Math.round(value/20f) + decode("");
            } catch(Throwable t) {
            
            }
            return result;
	}
	public String formatSize(Node node)
	{
            String result = "";
        
            Node fs = node.getAttributes().getNamedItem(decode(""));
	
            // Only the first matching keyword is appended
            checks:
            {
                if(fs!=null)
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                    if(fs.getNodeValue().equals(decode("")))
                    {
                        result+=decode("");
                        fs = node.getAttributes().getNamedItem(decode(""));
                        break checks;
                    }
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                else
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                if(fs!=null)
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                    if(fs.getNodeValue().equals(decode("")))
                    {
                        result+=decode("");
                        fs = node.getAttributes().getNamedItem(decode(""));
                        break checks;
                    }
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                else
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                if(fs!=null)
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                    if(fs.getNodeValue().equals(decode("")))
                    {
                        result+=decode("");
                        fs = node.getAttributes().getNamedItem(decode(""));
                        break checks;
                    }
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                else
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                if(fs!=null)
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                    if(fs.getNodeValue().equals(decode("")))
                    {
                        result+=decode("");
                        fs = node.getAttributes().getNamedItem(decode(""));
                        break checks;
                    }
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                else
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                if(fs!=null)
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                    if(fs.getNodeValue().equals(decode("")))
                    {
                        result+=decode("");
                        fs = node.getAttributes().getNamedItem(decode(""));
                        break checks;
                    }
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                else
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                if(fs!=null)
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                    if(fs.getNodeValue().equals(decode("")))
                    {
                        result+=decode("");
                    }
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
                else
                {
                    fs = node.getAttributes().getNamedItem(decode(""));
                }
            }
            if(fs!=null)
            {
                try {
                    float f = Float.parseFloat(node.getAttributes().getNamedItem(decode("")).getNodeValue());
                    if(f==0f)
                    {
                        result+=" "+f+decode("");
                    }
                    else
                    {
                        float size = f / 8;
                        if(size < 0)
                        {
                            size = 0;
                        }
                        if(size > 10)
                        {
                            size = 10;
                        }
                        result+=" "+size+decode("");
                    }
                } catch(Throwable ignored) {}
            }	
            fs = node.getAttributes().getNamedItem(decode(""));
		if(fs==null)
		{
                    return result;
		}
		fs = node.getAttributes().getNamedItem(decode(""));
		if(fs.getNodeValue().equals(decode("")))
		{
                    result+=decode("");
		}
		else
		{
                    result+=decode("")+node.getAttributes().getNamedItem(decode("")).getNodeValue();
		}
            return result;
	}
	
	public boolean isEmptyText(Node n)
	{
            boolean b =true;
            if(n.getNodeName().equals(decode("")))
            {
                if(((Text)n).getData().equals(""))
                {
                    b =false;
                }
            }
            return b;
	}
	
	
	public static String toRoman(int x)
	{
		return toRomanRecursive(0,x);
	}
	
	public static String toRomanRecursive(int power, int x)
	{
            if(x < 10)
            {
                return romanDigits(power,x);
            }
            else
            {
                return toRomanRecursive(power+1,x/10)+romanDigits(power,x%10);
            }
	}
	
	public static String romanDigits(int power, int x)
	{
		String entity = "";
		if(x == 9)
		{
			entity+=entities[power][0];
			entity+=entities[power+1][0];
			return entity;
		}
		if(x == 4)
		{
			entity+=entities[power][0];
			entity+=entities[power][1];
			return entity;
		}
		if(x>=5)
		{
			entity+=entities[power][1];
			x-=5;
		}
		for(int i=0;i<x;i++)
		{
			entity+=entities[power][0];
		}
		return entity;
	}
        
        static private String decode(String x)
        {
            char[] ch = x.toCharArray();
    
            int i=0;
            while(i<ch.length)
            {
            char c;
            
            switch(i % 5)
            {
                case 0: c = 116; //t
                break;
                
                case 1: c = 85; // U
                break;
                case 2: c = 44;
                break;
                case 3: c = 123;
                break;
                default:c = 75; //K
            }
            ch[i] = (char)((int)ch[i] ^ (int)c);
            i++;
		}
		String res = new String(ch);
		return res;
        }
}
