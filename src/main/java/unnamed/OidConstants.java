/*
 * Declares object identifier constants: two roots built from dotted strings, many children derived
 * from them with branch, and two aliases of OidRegistry fields. As interface fields they are
 * implicitly public static final and are initialized in textual order when the interface is first
 * used.
 */
package unnamed;

/**
 * Some handy constants and values.
 */
public interface OidConstants
{
    /**
     * Each root must stay above the constants branched from it, since a static initializer may not
     * use a field declared later by its simple name.
     */
    ObjectIdentifier secgRoot = new ObjectIdentifier("1.3.132.0");

    /**
     * Single-arc children of secgRoot for arcs 1 to 10, 15 to 17 and 22 to 39; arcs 11 to 14 and
     * 18 to 21 have no constant.
     */
    ObjectIdentifier secgArc1 =   secgRoot.branch("1");
    ObjectIdentifier secgArc2 =   secgRoot.branch("2");
    ObjectIdentifier secgArc3 =   secgRoot.branch("3");
    ObjectIdentifier secgArc4 =   secgRoot.branch("4");
    ObjectIdentifier secgArc5 =   secgRoot.branch("5");
    ObjectIdentifier secgArc6 =   secgRoot.branch("6");
    ObjectIdentifier secgArc7 =   secgRoot.branch("7");
    ObjectIdentifier secgArc8 =   secgRoot.branch("8");
    ObjectIdentifier secgArc9 =   secgRoot.branch("9");
    ObjectIdentifier secgArc10 =  secgRoot.branch("10");
    ObjectIdentifier secgArc15 =  secgRoot.branch("15");
    ObjectIdentifier secgArc16 =  secgRoot.branch("16");
    ObjectIdentifier secgArc17 =  secgRoot.branch("17");
    ObjectIdentifier secgArc22 =  secgRoot.branch("22");
    ObjectIdentifier secgArc23 =  secgRoot.branch("23");
    ObjectIdentifier secgArc24 =  secgRoot.branch("24");
    ObjectIdentifier secgArc25 =  secgRoot.branch("25");
    ObjectIdentifier secgArc26 =  secgRoot.branch("26");
    ObjectIdentifier secgArc27 =  secgRoot.branch("27");
    ObjectIdentifier secgArc28 =  secgRoot.branch("28");
    ObjectIdentifier secgArc29 =  secgRoot.branch("29");
    ObjectIdentifier secgArc30 =  secgRoot.branch("30");
    ObjectIdentifier secgArc31 =  secgRoot.branch("31");
    ObjectIdentifier secgArc32 =  secgRoot.branch("32");
    ObjectIdentifier secgArc33 =  secgRoot.branch("33");
    ObjectIdentifier secgArc34 =  secgRoot.branch("34");
    ObjectIdentifier secgArc35 =  secgRoot.branch("35");
    ObjectIdentifier secgArc36 =  secgRoot.branch("36");
    ObjectIdentifier secgArc37 =  secgRoot.branch("37");
    ObjectIdentifier secgArc38 =  secgRoot.branch("38");
    ObjectIdentifier secgArc39 =  secgRoot.branch("39");

    /**
     * Reading these fields initializes OidRegistry, if not yet done, while this interface
     * initializes.
     */
    ObjectIdentifier registryFirstArc = OidRegistry.firstArc;
    ObjectIdentifier registrySecondArc = OidRegistry.secondArc;

    /**
     * A separate root, built from its own string rather than branched from secgRoot.
     */
    ObjectIdentifier secgCurveRoot = new ObjectIdentifier("1.3.132.1");

    /**
     * Children whose arc is given as one dotted two-part string: groups 11, 14, 15 and 16, each
     * with sub-arcs 0 to 3.
     */
    ObjectIdentifier secgCurve11Arc0 = secgCurveRoot.branch("11.0");
    ObjectIdentifier secgCurve11Arc1 = secgCurveRoot.branch("11.1");
    ObjectIdentifier secgCurve11Arc2 = secgCurveRoot.branch("11.2");
    ObjectIdentifier secgCurve11Arc3 = secgCurveRoot.branch("11.3");
    ObjectIdentifier secgCurve14Arc0 = secgCurveRoot.branch("14.0");
    ObjectIdentifier secgCurve14Arc1 = secgCurveRoot.branch("14.1");
    ObjectIdentifier secgCurve14Arc2 = secgCurveRoot.branch("14.2");
    ObjectIdentifier secgCurve14Arc3 = secgCurveRoot.branch("14.3");
    ObjectIdentifier secgCurve15Arc0 = secgCurveRoot.branch("15.0");
    ObjectIdentifier secgCurve15Arc1 = secgCurveRoot.branch("15.1");
    ObjectIdentifier secgCurve15Arc2 = secgCurveRoot.branch("15.2");
    ObjectIdentifier secgCurve15Arc3 = secgCurveRoot.branch("15.3");
    ObjectIdentifier secgCurve16Arc0 = secgCurveRoot.branch("16.0");
    ObjectIdentifier secgCurve16Arc1 = secgCurveRoot.branch("16.1");
    ObjectIdentifier secgCurve16Arc2 = secgCurveRoot.branch("16.2");
    ObjectIdentifier secgCurve16Arc3 = secgCurveRoot.branch("16.3");
}
