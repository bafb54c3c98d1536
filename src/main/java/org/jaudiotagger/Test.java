/*
 * Holds fixed text and number fields that Troll assigns, called from the constructor, plus a
 * static printing helper.
 */
package org.jaudiotagger;

public class Test
{
    private String prefix;
    private String suffix;
    private int count;
    private int limit;
    private double low;
    private double high;

    public String Troll(){

        prefix="We Always ";

        suffix="Win: ";

        count=1;
        limit=20000;

        low=4.5;
        high=5.8;

        // The numbers are added as a double, so the string ends with roughly 20002.3.
        return new String(prefix.concat(suffix)).concat(String.valueOf(count + limit + (high-low)));
    }
        

    public Test(){
        Troll();
    }

    static void writeIt()
    {
        System.out.println("hi");
    }
}
