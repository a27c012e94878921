/*
 * Exposes 107 zero-argument accessors, each passing one fixed int key to a static method of one of
 * fourteen source classes and interning what comes back. Nothing is cached in this class, so every
 * call repeats the source call, and a null result would throw NullPointerException at intern.
 * Interning maps equal contents to one shared String instance, so callers can compare results by
 * reference. The same key sometimes appears under different sources or methods, and those pairs
 * are not required to produce the same text.
 */
package wrappers.strings;

import literals.StringSource01;

import decoders.StringSource02;

import labels.LabelSource;

import codecs.StringSource04;

import encoded.StringSource05;

import app.text.StringLookup;

import phrases.StringSource07;

import texts.TextSource;

import captions.FirstLabelSource;

import ciphers.CodeSource;

import messages.StringSource11;

import vocabulary.StringSource12;

import glossary.PhraseSource;

import text.codes.CodeKt;

// Each entry decodes one encoded string by its key and returns the interned result.
public final class StringTable {
    public static String lookupString001() {
        // StringSource05 is the most used source here, backing sixteen accessors through seven
        // different methods: decode, resolve, lookup, fetch, read, load and obtain.
        return StringSource05.decode(1522040349).intern();
    }

    public static String lookupString002() {
        return StringSource05.resolve(-63132612).intern();
    }

    public static String lookupString003() {
        // StringSource02 backs six accessors, three of them through decode.
        return StringSource02.decode(-399529219).intern();
    }

    public static String lookupString004() {
        // CodeKt is called through five methods here; read is its most frequent, used by four
        // accessors.
        return CodeKt.decode(1792411084).intern();
    }

    public static String lookupString005() {
        // Key 1195536110 is also passed to StringSource12.lookup in lookupString022; the two calls
        // go to different classes and methods, so their results need not match.
        return PhraseSource.decode(1195536110).intern();
    }

    public static String lookupString006() {
        // StringSource12 backs nine accessors, three of which go through fetch.
        return StringSource12.decode(1707509957).intern();
    }

    public static String lookupString007() {
        // The same key -1468483751 reaches StringSource11.decode in lookupString106.
        return CodeSource.decode(-1468483751).intern();
    }

    public static String lookupString008() {
        // CodeSource is used by three accessors only: this one, lookupString007 and
        // lookupString107.
        return CodeSource.resolve(-1118571110).intern();
    }

    public static String lookupString009() {
        return CodeKt.decode(421895429).intern();
    }

    public static String lookupString010() {
        return StringSource05.lookup(1837183730).intern();
    }

    public static String lookupString011() {
        return StringSource02.decode(1852383632).intern();
    }

    public static String lookupString012() {
        return StringSource12.resolve(-1856533861).intern();
    }

    public static String lookupString013() {
        // This is the only call to CodeKt.resolve in the table.
        return CodeKt.resolve(1504216749).intern();
    }

    public static String lookupString014() {
        // Key 1218281534 recurs in lookupString045 with StringSource07.fetch.
        return StringSource04.decode(1218281534).intern();
    }

    public static String lookupString015() {
        // StringSource01 backs five accessors, each through a different method.
        return StringSource01.decode(-1836635064).intern();
    }

    public static String lookupString016() {
        return CodeKt.lookup(-784850447).intern();
    }

    public static String lookupString017() {
        return PhraseSource.resolve(-1146436074).intern();
    }

    public static String lookupString018() {
        return StringSource11.decode(-10008075).intern();
    }

    public static String lookupString019() {
        return StringSource01.resolve(-1378276517).intern();
    }

    public static String lookupString020() {
        return StringSource04.resolve(664311731).intern();
    }

    public static String lookupString021() {
        return PhraseSource.lookup(-1104429153).intern();
    }

    public static String lookupString022() {
        // Shares its key with lookupString005, which uses PhraseSource.decode instead.
        return StringSource12.lookup(1195536110).intern();
    }

    public static String lookupString023() {
        return PhraseSource.resolve(-1746241261).intern();
    }

    public static String lookupString024() {
        return StringSource04.lookup(130153842).intern();
    }

    public static String lookupString025() {
        // Key -1464860899 is reused by lookupString048 through CodeKt.fetch.
        return StringSource05.fetch(-1464860899).intern();
    }

    public static String lookupString026() {
        // StringSource07 backs ten accessors, using decode, resolve, lookup, fetch and read.
        return StringSource07.decode(-1954947026).intern();
    }

    public static String lookupString027() {
        return TextSource.decode(-1025631550).intern();
    }

    public static String lookupString028() {
        return StringSource07.resolve(775695389).intern();
    }

    public static String lookupString029() {
        return StringSource11.resolve(-965525409).intern();
    }

    public static String lookupString030() {
        return StringSource05.decode(-339835837).intern();
    }

    public static String lookupString031() {
        return StringSource04.lookup(-917870412).intern();
    }

    public static String lookupString032() {
        return StringSource12.fetch(1489134064).intern();
    }

    public static String lookupString033() {
        return StringSource05.lookup(1427230782).intern();
    }

    public static String lookupString034() {
        return StringSource04.fetch(-369662166).intern();
    }

    public static String lookupString035() {
        // FirstLabelSource backs eight accessors, four of them through decode.
        return FirstLabelSource.decode(213719753).intern();
    }

    public static String lookupString036() {
        // This is the only accessor backed by LabelSource.
        return LabelSource.decode(287169237).intern();
    }

    public static String lookupString037() {
        return StringSource07.lookup(-905025636).intern();
    }

    public static String lookupString038() {
        return StringSource07.fetch(-105412985).intern();
    }

    public static String lookupString039() {
        // StringLookup is reached through decode, resolve, lookup, fetch and read across eight
        // accessors.
        return StringLookup.decode(-1311905089).intern();
    }

    public static String lookupString040() {
        return StringSource05.read(-1951559932).intern();
    }

    public static String lookupString041() {
        return StringSource05.load(1882156770).intern();
    }

    public static String lookupString042() {
        // Key -1075000128 appears again in lookupString099, passed to StringSource02.fetch.
        return StringLookup.resolve(-1075000128).intern();
    }

    public static String lookupString043() {
        return StringSource07.resolve(632896122).intern();
    }

    public static String lookupString044() {
        return StringSource12.read(-901101673).intern();
    }

    public static String lookupString045() {
        // Same key as lookupString014, but with a different source class and method.
        return StringSource07.fetch(1218281534).intern();
    }

    public static String lookupString046() {
        return PhraseSource.resolve(1946133533).intern();
    }

    public static String lookupString047() {
        return StringSource07.decode(-2111646901).intern();
    }

    public static String lookupString048() {
        // Same key as lookupString025; both the source class and the method differ.
        return CodeKt.fetch(-1464860899).intern();
    }

    public static String lookupString049() {
        return StringSource07.decode(309481074).intern();
    }

    public static String lookupString050() {
        return FirstLabelSource.resolve(-549220018).intern();
    }

    public static String lookupString051() {
        return CodeKt.lookup(1737189286).intern();
    }

    public static String lookupString052() {
        return StringSource01.lookup(495217345).intern();
    }

    public static String lookupString053() {
        return StringSource04.read(-781970176).intern();
    }

    public static String lookupString054() {
        return StringSource05.resolve(1134528667).intern();
    }

    public static String lookupString055() {
        return StringSource12.load(-1294453421).intern();
    }

    public static String lookupString056() {
        // load appears only on StringSource05 and on this class within the table.
        return StringSource02.resolve(-2004015291).intern();
    }

    public static String lookupString057() {
        return CodeKt.read(433620742).intern();
    }

    public static String lookupString058() {
        return PhraseSource.lookup(671470862).intern();
    }

    public static String lookupString059() {
        return StringSource05.load(2125238461).intern();
    }

    public static String lookupString060() {
        return StringSource01.fetch(1889914194).intern();
    }

    public static String lookupString061() {
        return StringLookup.lookup(920632307).intern();
    }

    public static String lookupString062() {
        return CodeKt.lookup(-2142066489).intern();
    }

    public static String lookupString063() {
        return CodeKt.read(-732347341).intern();
    }

    public static String lookupString064() {
        return StringSource07.read(-1634077654).intern();
    }

    public static String lookupString065() {
        // obtain is called only on StringSource05, here and in lookupString096.
        return StringSource05.obtain(-1475041120).intern();
    }

    public static String lookupString066() {
        return StringSource05.resolve(1317543784).intern();
    }

    public static String lookupString067() {
        return StringSource07.fetch(536089808).intern();
    }

    public static String lookupString068() {
        return FirstLabelSource.lookup(319013074).intern();
    }

    public static String lookupString069() {
        return PhraseSource.fetch(1951467613).intern();
    }

    public static String lookupString070() {
        return CodeKt.decode(-578919161).intern();
    }

    public static String lookupString071() {
        // Key -287335022 is also given to TextSource.resolve in lookupString080.
        return CodeKt.read(-287335022).intern();
    }

    public static String lookupString072() {
        return TextSource.decode(-511884463).intern();
    }

    public static String lookupString073() {
        return StringSource12.fetch(1955079045).intern();
    }

    public static String lookupString074() {
        return PhraseSource.resolve(-1588654731).intern();
    }

    public static String lookupString075() {
        return StringLookup.lookup(-1438723356).intern();
    }

    public static String lookupString076() {
        return StringLookup.fetch(180735665).intern();
    }

    public static String lookupString077() {
        return FirstLabelSource.resolve(-1919567796).intern();
    }

    public static String lookupString078() {
        return StringSource05.fetch(2018498678).intern();
    }

    public static String lookupString079() {
        return StringLookup.read(-2122418735).intern();
    }

    public static String lookupString080() {
        // This is the only TextSource call that is not decode; the class backs four accessors.
        return TextSource.resolve(-287335022).intern();
    }

    public static String lookupString081() {
        return FirstLabelSource.decode(1480711731).intern();
    }

    public static String lookupString082() {
        return PhraseSource.lookup(-269493740).intern();
    }

    public static String lookupString083() {
        return StringSource04.read(99321303).intern();
    }

    public static String lookupString084() {
        return FirstLabelSource.decode(243742380).intern();
    }

    public static String lookupString085() {
        return StringSource04.fetch(1657197694).intern();
    }

    public static String lookupString086() {
        return StringSource02.lookup(1417580704).intern();
    }

    public static String lookupString087() {
        return PhraseSource.lookup(-1989877357).intern();
    }

    public static String lookupString088() {
        return StringSource12.decode(-34605347).intern();
    }

    public static String lookupString089() {
        return StringSource05.decode(-580057030).intern();
    }

    public static String lookupString090() {
        return PhraseSource.fetch(-406847063).intern();
    }

    public static String lookupString091() {
        return PhraseSource.resolve(-61223056).intern();
    }

    public static String lookupString092() {
        return StringSource05.fetch(-1254378183).intern();
    }

    public static String lookupString093() {
        return StringSource12.fetch(-1298479491).intern();
    }

    public static String lookupString094() {
        return FirstLabelSource.decode(-1738130726).intern();
    }

    public static String lookupString095() {
        return FirstLabelSource.fetch(956501003).intern();
    }

    public static String lookupString096() {
        return StringSource05.obtain(-464883112).intern();
    }

    public static String lookupString097() {
        return CodeKt.fetch(-1099822173).intern();
    }

    public static String lookupString098() {
        return StringSource01.read(652461736).intern();
    }

    public static String lookupString099() {
        // Shares key -1075000128 with lookupString042.
        return StringSource02.fetch(-1075000128).intern();
    }

    public static String lookupString100() {
        return StringSource11.lookup(-894835682).intern();
    }

    public static String lookupString101() {
        return TextSource.decode(518507241).intern();
    }

    public static String lookupString102() {
        return CodeKt.read(1875668708).intern();
    }

    public static String lookupString103() {
        return StringLookup.read(-405598856).intern();
    }

    public static String lookupString104() {
        return StringLookup.resolve(832557492).intern();
    }

    public static String lookupString105() {
        return StringSource02.decode(-805330672).intern();
    }

    public static String lookupString106() {
        // Reuses the key of lookupString007 under StringSource11, the class that also backs
        // lookupString018, lookupString029 and lookupString100.
        return StringSource11.decode(-1468483751).intern();
    }

    public static String lookupString107() {
        // Last entry; lookup is called on CodeSource only here.
        return CodeSource.lookup(1138066676).intern();
    }
}
