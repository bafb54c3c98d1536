/*
 * Test subclass; main creates an instance, then calls the inherited static printer.
 */
package org.jaudiotagger;

class Test2 extends Test{


    /**
     * These shadow Test's private fields; only this class's Troll writes them.
     */
    private String prefix;
    private String suffix;
    private int count;
    private int limit;
    private double low;
    private double high;

    @Override
    public String Troll(){

        prefix="We Always ";

        suffix="Win: ";

        count=1;
        limit=20000;

        low=4.5;
        high=5.8;

        return new String(prefix.concat(suffix)).concat(String.valueOf(count + limit + (high-low)));
    }

    /**
     * Test's constructor has already run this override, so Troll runs twice per instance.
     */
    Test2(){
        Troll();
    }

    public static void main(String[] args)
    {
        new Test2();
        writeIt();
    }
}
