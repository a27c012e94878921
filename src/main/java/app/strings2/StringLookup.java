/*
 * Gives each of 97 fixed strings a no-argument accessor. Every method passes one int literal key
 * to a static getter on one of fourteen imported source classes and returns the interned result.
 * Which source and which getter a method uses is fixed per method and follows no order tied to the
 * number in its name. Nothing is cached here, so each call repeats the fetch; interning only makes
 * equal results share one pooled instance. The class holds no state, so calls can come in any
 * order.
 */
package app.strings2;

import captions.StringSource01;

import phrases.StringSource02;

import labels.LabelSource;

import messages.StringSource04;

import texts.StringSource05;

import app.text.TextSource;

import terms.StringSource07;

import notes.NoteSource;

import titles.FirstLabelSource;

import symbols.CodeSource;

import entries.StringSource11;

import lines.StringSource12;

import text.codes.CodeKt;

import words.LabelTable;

/** Interned strings fetched by key from the string source classes. */
public final class StringLookup {

    /**
     * intern() returns the pool's canonical copy, so repeated calls give the same reference and ==
     * holds between them as long as the source returns equal text, even if it builds a new String
     * each time; a null from the source makes intern() throw NullPointerException here instead of
     * passing null on.
     */
    public static String lookupText01() {
        return FirstLabelSource.getStringFirst(-1693909452).intern();
    }

    public static String lookupText02() {
        return LabelTable.getLabelSecond(-964730643).intern();
    }

    public static String lookupText03() {
        return StringSource07.getStringFirst(-345432243).intern();
    }

    public static String lookupText04() {
        return StringSource05.getStringFirst(2025869735).intern();
    }

    public static String lookupText05() {
        return StringSource12.getStringFirst(-743415008).intern();
    }

    public static String lookupText06() {
        return StringSource05.getStringSecond(-465135354).intern();
    }

    /**
     * CodeKt.getCodeSixth also backs lookupText13, lookupText83 and lookupText84, and only the key
     * tells them apart, so editing one of these keys changes which entry of that getter this
     * method returns.
     */
    public static String lookupText07() {
        return CodeKt.getCodeSixth(69448757).intern();
    }

    public static String lookupText08() {
        return StringSource12.getStringSecond(-920095714).intern();
    }

    /**
     * Key 1417580704 is also passed to CodeKt.getCodeFourth in lookupText43 and to
     * LabelTable.getLabelSeventh in lookupText50; each time a different getter reads it, so the
     * three results need not be equal.
     */
    public static String lookupText09() {
        return StringSource02.getStringFirst(1417580704).intern();
    }

    public static String lookupText10() {
        return StringSource11.getStringFirst(-378175020).intern();
    }

    public static String lookupText11() {
        return StringSource07.getStringSecond(552667871).intern();
    }

    public static String lookupText12() {
        return CodeKt.getCodeSeventh(-923991112).intern();
    }

    public static String lookupText13() {
        return CodeKt.getCodeSixth(-847915773).intern();
    }

    /**
     * Uses the same key as lookupText66, which asks TextSource.lookupFirst instead; a key picks a
     * string only together with its source class and getter.
     */
    public static String lookupText14() {
        return StringSource05.getStringThird(-396930610).intern();
    }

    public static String lookupText15() {
        return StringSource01.getStringFirst(-287335022).intern();
    }

    public static String lookupText16() {
        return StringSource11.getStringSecond(1204171845).intern();
    }

    public static String lookupText17() {
        return NoteSource.getNoteFirst(-350065117).intern();
    }

    /**
     * lookupText25 calls this same getter with a different key, so the two return separate entries
     * from one source.
     */
    public static String lookupText18() {
        return StringSource02.getStringSecond(1741868624).intern();
    }

    public static String lookupText19() {
        return TextSource.lookupFirst(-635774896).intern();
    }

    public static String lookupText20() {
        return StringSource12.getStringThird(1312371955).intern();
    }

    public static String lookupText21() {
        return StringSource05.getStringFourth(1840373458).intern();
    }

    public static String lookupText22() {
        return StringSource04.getStringFirst(84480069).intern();
    }

    /**
     * FirstLabelSource.getStringSecond is shared with lookupText36 and lookupText95, each with its
     * own key.
     */
    public static String lookupText23() {
        return FirstLabelSource.getStringSecond(891906648).intern();
    }

    public static String lookupText24() {
        return StringSource02.getStringThird(281491889).intern();
    }

    public static String lookupText25() {
        return StringSource02.getStringSecond(1874011260).intern();
    }

    public static String lookupText26() {
        return StringSource01.getStringSecond(1331871579).intern();
    }

    public static String lookupText27() {
        return StringSource01.getStringThird(792139989).intern();
    }

    public static String lookupText28() {
        return StringSource04.getStringSecond(-959032073).intern();
    }

    public static String lookupText29() {
        return StringSource04.getStringThird(-2052592490).intern();
    }

    public static String lookupText30() {
        return TextSource.lookupSecond(232144875).intern();
    }

    public static String lookupText31() {
        return StringSource04.getStringFourth(957289447).intern();
    }

    public static String lookupText32() {
        return LabelTable.getLabelThird(2056432359).intern();
    }

    /**
     * Shares StringSource02.getStringThird with lookupText24; the key alone separates the two
     * results.
     */
    public static String lookupText33() {
        return StringSource02.getStringThird(-196282507).intern();
    }

    public static String lookupText34() {
        return NoteSource.getNoteSecond(-271191428).intern();
    }

    /**
     * Keys are plain int literals, negative ones included, and this class passes them on without
     * any change or range check.
     */
    public static String lookupText35() {
        return CodeSource.getCodeFirst(-63031592).intern();
    }

    public static String lookupText36() {
        return FirstLabelSource.getStringSecond(-777003733).intern();
    }

    public static String lookupText37() {
        return CodeSource.getCodeSecond(-152367635).intern();
    }

    public static String lookupText38() {
        return StringSource04.getStringFifth(532346839).intern();
    }

    public static String lookupText39() {
        return StringSource12.getStringFourth(-1475709852).intern();
    }

    public static String lookupText40() {
        return LabelSource.getLabel(2043032013).intern();
    }

    public static String lookupText41() {
        return TextSource.lookupThird(797143913).intern();
    }

    public static String lookupText42() {
        return StringSource12.getStringFifth(1946133533).intern();
    }

    /**
     * Second use of key 1417580704, after lookupText09; here CodeKt's fourth getter reads it, so
     * the text comes from a different place.
     */
    public static String lookupText43() {
        return CodeKt.getCodeFourth(1417580704).intern();
    }

    public static String lookupText44() {
        return FirstLabelSource.getStringFirst(927543601).intern();
    }

    public static String lookupText45() {
        return TextSource.lookupFirst(-1810939176).intern();
    }

    public static String lookupText46() {
        return FirstLabelSource.getStringThird(-4211618).intern();
    }

    public static String lookupText47() {
        return StringSource12.getStringThird(-820377397).intern();
    }

    /**
     * CodeSource.getCodeSecond also serves lookupText37 and lookupText52, three keys on one
     * getter.
     */
    public static String lookupText48() {
        return CodeSource.getCodeSecond(-1763027413).intern();
    }

    public static String lookupText49() {
        return StringSource02.getStringFourth(-411934841).intern();
    }

    /**
     * Third use of key 1417580704, this time through LabelTable's seventh getter.
     */
    public static String lookupText50() {
        return LabelTable.getLabelSeventh(1417580704).intern();
    }

    public static String lookupText51() {
        return LabelSource.getLabel(1487743821).intern();
    }

    public static String lookupText52() {
        return CodeSource.getCodeSecond(1063825810).intern();
    }

    public static String lookupText53() {
        return StringSource12.getStringFifth(-1229336247).intern();
    }

    public static String lookupText54() {
        return CodeKt.getCodeSecond(-1525495232).intern();
    }

    public static String lookupText55() {
        return StringSource05.getStringThird(-48822587).intern();
    }

    public static String lookupText56() {
        return StringSource07.getStringThird(652461736).intern();
    }

    public static String lookupText57() {
        return StringSource07.getStringFourth(1145016204).intern();
    }

    /**
     * Key -408390511 appears again in lookupText92, passed to StringSource02.getStringSixth rather
     * than a StringSource11 getter.
     */
    public static String lookupText58() {
        return StringSource11.getStringThird(-408390511).intern();
    }

    public static String lookupText59() {
        return StringSource11.getStringFourth(-796061104).intern();
    }

    public static String lookupText60() {
        return StringSource07.getStringFifth(-75230230).intern();
    }

    /**
     * Same source and getter as lookupText10 with a different key, so the two methods return
     * different entries of StringSource11.
     */
    public static String lookupText61() {
        return StringSource11.getStringFirst(1973311737).intern();
    }

    public static String lookupText62() {
        return FirstLabelSource.getStringThird(322857528).intern();
    }

    public static String lookupText63() {
        return StringSource05.getStringSecond(-1680059664).intern();
    }

    public static String lookupText64() {
        return StringSource01.getStringFourth(1218281534).intern();
    }

    public static String lookupText65() {
        return CodeSource.getCodeFirst(-297746376).intern();
    }

    /**
     * Repeats the key of lookupText14 against TextSource.lookupFirst; the two methods are not
     * interchangeable.
     */
    public static String lookupText66() {
        return TextSource.lookupFirst(-396930610).intern();
    }

    public static String lookupText67() {
        return StringSource01.getStringFirst(-1746241261).intern();
    }

    public static String lookupText68() {
        return StringSource11.getStringFifth(-1880413363).intern();
    }

    public static String lookupText69() {
        return LabelTable.getLabelFirst(-2104426479).intern();
    }

    public static String lookupText70() {
        return StringSource05.getStringFifth(-1006841180).intern();
    }

    public static String lookupText71() {
        return StringSource12.getStringSixth(1138066676).intern();
    }

    public static String lookupText72() {
        return StringSource02.getStringFifth(1636953339).intern();
    }

    public static String lookupText73() {
        return TextSource.lookupFourth(-1333114140).intern();
    }

    public static String lookupText74() {
        return StringSource04.getStringSecond(-646265769).intern();
    }

    public static String lookupText75() {
        return StringSource02.getStringFourth(-691414883).intern();
    }

    public static String lookupText76() {
        return StringSource07.getStringFifth(-1951559932).intern();
    }

    public static String lookupText77() {
        return StringSource12.getStringFirst(1610804931).intern();
    }

    /**
     * lookupText79 passes this same key to StringSource04.getStringThird, so two adjacent
     * accessors read one key from different sources.
     */
    public static String lookupText78() {
        return StringSource02.getStringFourth(-1856533861).intern();
    }

    public static String lookupText79() {
        return StringSource04.getStringThird(-1856533861).intern();
    }

    public static String lookupText80() {
        return LabelTable.getLabelThird(-339885059).intern();
    }

    public static String lookupText81() {
        return StringSource12.getStringSeventh(-1782440562).intern();
    }

    public static String lookupText82() {
        return CodeSource.getCodeThird(-590616514).intern();
    }

    /**
     * One of four accessors on CodeKt.getCodeSixth, together with lookupText07, lookupText13 and
     * lookupText84.
     */
    public static String lookupText83() {
        return CodeKt.getCodeSixth(-1363754882).intern();
    }

    public static String lookupText84() {
        return CodeKt.getCodeSixth(-584453366).intern();
    }

    public static String lookupText85() {
        return StringSource05.getStringFifth(-527494552).intern();
    }

    public static String lookupText86() {
        return TextSource.lookupFifth(707883005).intern();
    }

    public static String lookupText87() {
        return StringSource07.getStringSixth(-34128079).intern();
    }

    public static String lookupText88() {
        return LabelTable.getLabelFourth(1712773248).intern();
    }

    public static String lookupText89() {
        return LabelTable.getLabelFirst(-1222915192).intern();
    }

    public static String lookupText90() {
        return CodeKt.getCodeThird(-1959688905).intern();
    }

    public static String lookupText91() {
        return StringSource05.getStringSecond(2112607416).intern();
    }

    /**
     * Reuses the key of lookupText58 with a different source and getter.
     */
    public static String lookupText92() {
        return StringSource02.getStringSixth(-408390511).intern();
    }

    public static String lookupText93() {
        // LabelTable.getLabelThird also serves lookupText32 and lookupText80, each with its own
        // key.
        return LabelTable.getLabelThird(-468733451).intern();
    }

    public static String lookupText94() {
        return StringSource04.getStringSixth(649065566).intern();
    }

    public static String lookupText95() {
        return FirstLabelSource.getStringSecond(678273336).intern();
    }

    public static String lookupText96() {
        return CodeKt.getCodeFifth(1055529653).intern();
    }

    /**
     * StringSource12 backs more accessors here than any other source, eleven in all, spread over
     * getters first to seventh; getStringSecond is also used by lookupText08 with a different key.
     */
    public static String lookupText97() {
        return StringSource12.getStringSecond(1793437800).intern();
    }
}
