/*
 * Holds one int colour per reader element, filled through setters and read back only for the links
 * colour, which has the one getter. Each setter stores its argument unchanged, with no range or
 * alpha check. ADRSetupParameter creates one instance and exposes it through getDesignParameter,
 * so colours are set on that object in place rather than handed in whole. A field's zero default
 * is the ARGB value with alpha 0, so an unset colour cannot be told apart from fully transparent
 * black.
 */
package com.tornemex.adr;

/**
 * The reader's colours, as ARGB ints. A colour never set keeps 0.
 */
public class ADRDesignParameter {
    /**
     * Global palette and text colours, shared by several screens.
     */
    private int globalFirstColorInt;
    private int globalSecondColorInt;
    private int globalThirdColorInt;
    private int globalTextColorInt;
    private int globalHighlightedTextColorInt;
    /**
     * Top menu: background, underline and text; the text field lacks the Int suffix, and its
     * setter follows that name.
     */
    private int globalTopMenuBackgroundColorInt;
    private int globalTopMenuUnderlineColorInt;
    private int globalTopMenuTextColor;
    /**
     * Bottom menu gradient, from its start colour to its end colour.
     */
    private int globalBottomMenuBackgroundStartColorInt;
    private int globalBottomMenuBackgroundEndColorInt;
    private int linksHighlightColor;
    /**
     * PDF screen colours, including the two ends of the seekbar and the bookmark text.
     */
    private int pdfScreenBackgroundColorInt;
    private int pdfScreenArticleCTAAvailableColorInt;
    private int pdfScreenSeekbarMinColorInt;
    private int pdfScreenSeekbarMaxColorInt;
    private int pdfBookmarkOnTextColorInt;
    /**
     * Article screen: next view CTA, plus its own bottom menu gradient and text.
     */
    private int articleScreenNextViewCTAColorInt;
    private int articleScreenBottomMenuBackgroundStartColorInt;
    private int articleScreenBottomMenuBackgroundEndColorInt;
    private int articleScreenBottomMenuTextColorInt;
    /**
     * Preferences screen background and separators.
     */
    private int preferencesBackgroundColorInt;
    private int preferencesSeparatorsColorInt;
    private int globalNoBookmarkBackgroundColorInt;
    /**
     * Table of contents colours; three of these fields lack the Int suffix, so their setters do
     * too, and a caller mapping names from CustomizationRequest must use them as they stand.
     */
    private int tocBackgroundColorInt;
    private int tocMyBookmarksBackgroundColor;
    private int tocInactiveHeaderBackgroundColor;
    private int tocActiveHeaderBackgroundColor;
    private int tocArticleSeparatorColorInt;
    private int tocArticleCellCategoryBackgroundColorInt;
    private int tocArticleCellCategoryTextColorInt;
    private int tocArticleCellPageNumberTextColorInt;
    private int tocArticleCellTitleColorInt;
    private int tocArticleCellAbstractColorInt;

    /**
     * The stored links colour, or 0 when setLinksHighlightColor was never called.
     */
    public int getLinksHighlightColor() {
        return linksHighlightColor;
    }

    /**
     * Stores any int as is: 0xFFFF0000 is opaque red, with alpha in the top byte, while 0x00FF0000
     * keeps the red but is fully transparent.
     */
    public void setGlobalFirstColorInt(int globalFirstColorInt) {
        this.globalFirstColorInt = globalFirstColorInt;
    }

    public void setGlobalSecondColorInt(int globalSecondColorInt) {
        this.globalSecondColorInt = globalSecondColorInt;
    }

    public void setGlobalThirdColorInt(int globalThirdColorInt) {
        this.globalThirdColorInt = globalThirdColorInt;
    }

    public void setGlobalTextColorInt(int globalTextColorInt) {
        this.globalTextColorInt = globalTextColorInt;
    }

    public void setGlobalHighlightedTextColorInt(int globalHighlightedTextColorInt) {
        this.globalHighlightedTextColorInt = globalHighlightedTextColorInt;
    }

    public void setGlobalTopMenuBackgroundColorInt(int globalTopMenuBackgroundColorInt) {
        this.globalTopMenuBackgroundColorInt = globalTopMenuBackgroundColorInt;
    }

    public void setGlobalTopMenuUnderlineColorInt(int globalTopMenuUnderlineColorInt) {
        this.globalTopMenuUnderlineColorInt = globalTopMenuUnderlineColorInt;
    }

    /**
     * Named without the Int suffix, unlike its neighbours in the top menu group.
     */
    public void setGlobalTopMenuTextColor(int globalTopMenuTextColor) {
        this.globalTopMenuTextColor = globalTopMenuTextColor;
    }

    public void setGlobalBottomMenuBackgroundStartColorInt(int globalBottomMenuBackgroundStartColorInt) {
        this.globalBottomMenuBackgroundStartColorInt = globalBottomMenuBackgroundStartColorInt;
    }

    public void setGlobalBottomMenuBackgroundEndColorInt(int globalBottomMenuBackgroundEndColorInt) {
        this.globalBottomMenuBackgroundEndColorInt = globalBottomMenuBackgroundEndColorInt;
    }

    /**
     * The last call wins, and setting 0 is the only way back to the unset state.
     */
    public void setLinksHighlightColor(int linksHighlightColor) {
        this.linksHighlightColor = linksHighlightColor;
    }

    public void setPdfScreenBackgroundColorInt(int pdfScreenBackgroundColorInt) {
        this.pdfScreenBackgroundColorInt = pdfScreenBackgroundColorInt;
    }

    public void setPdfScreenArticleCTAAvailableColorInt(int pdfScreenArticleCTAAvailableColorInt) {
        this.pdfScreenArticleCTAAvailableColorInt = pdfScreenArticleCTAAvailableColorInt;
    }

    public void setPdfScreenSeekbarMinColorInt(int pdfScreenSeekbarMinColorInt) {
        this.pdfScreenSeekbarMinColorInt = pdfScreenSeekbarMinColorInt;
    }

    public void setPdfScreenSeekbarMaxColorInt(int pdfScreenSeekbarMaxColorInt) {
        this.pdfScreenSeekbarMaxColorInt = pdfScreenSeekbarMaxColorInt;
    }

    public void setPdfBookmarkOnTextColorInt(int pdfBookmarkOnTextColorInt) {
        this.pdfBookmarkOnTextColorInt = pdfBookmarkOnTextColorInt;
    }

    public void setArticleScreenNextViewCTAColorInt(int articleScreenNextViewCTAColorInt) {
        this.articleScreenNextViewCTAColorInt = articleScreenNextViewCTAColorInt;
    }

    public void setArticleScreenBottomMenuBackgroundStartColorInt(int articleScreenBottomMenuBackgroundStartColorInt) {
        this.articleScreenBottomMenuBackgroundStartColorInt = articleScreenBottomMenuBackgroundStartColorInt;
    }

    public void setArticleScreenBottomMenuBackgroundEndColorInt(int articleScreenBottomMenuBackgroundEndColorInt) {
        this.articleScreenBottomMenuBackgroundEndColorInt = articleScreenBottomMenuBackgroundEndColorInt;
    }

    public void setArticleScreenBottomMenuTextColorInt(int articleScreenBottomMenuTextColorInt) {
        this.articleScreenBottomMenuTextColorInt = articleScreenBottomMenuTextColorInt;
    }

    public void setPreferencesBackgroundColorInt(int preferencesBackgroundColorInt) {
        this.preferencesBackgroundColorInt = preferencesBackgroundColorInt;
    }

    public void setPreferencesSeparatorsColorInt(int preferencesSeparatorsColorInt) {
        this.preferencesSeparatorsColorInt = preferencesSeparatorsColorInt;
    }

    public void setGlobalNoBookmarkBackgroundColorInt(int globalNoBookmarkBackgroundColorInt) {
        this.globalNoBookmarkBackgroundColorInt = globalNoBookmarkBackgroundColorInt;
    }

    public void setTocBackgroundColorInt(int tocBackgroundColorInt) {
        this.tocBackgroundColorInt = tocBackgroundColorInt;
    }

    /**
     * Like the next two setters, named without the Int suffix.
     */
    public void setTocMyBookmarksBackgroundColor(int tocMyBookmarksBackgroundColor) {
        this.tocMyBookmarksBackgroundColor = tocMyBookmarksBackgroundColor;
    }

    public void setTocInactiveHeaderBackgroundColor(int tocInactiveHeaderBackgroundColor) {
        this.tocInactiveHeaderBackgroundColor = tocInactiveHeaderBackgroundColor;
    }

    public void setTocActiveHeaderBackgroundColor(int tocActiveHeaderBackgroundColor) {
        this.tocActiveHeaderBackgroundColor = tocActiveHeaderBackgroundColor;
    }

    public void setTocArticleSeparatorColorInt(int tocArticleSeparatorColorInt) {
        this.tocArticleSeparatorColorInt = tocArticleSeparatorColorInt;
    }

    public void setTocArticleCellCategoryBackgroundColorInt(int tocArticleCellCategoryBackgroundColorInt) {
        this.tocArticleCellCategoryBackgroundColorInt = tocArticleCellCategoryBackgroundColorInt;
    }

    public void setTocArticleCellCategoryTextColorInt(int tocArticleCellCategoryTextColorInt) {
        this.tocArticleCellCategoryTextColorInt = tocArticleCellCategoryTextColorInt;
    }

    public void setTocArticleCellPageNumberTextColorInt(int tocArticleCellPageNumberTextColorInt) {
        this.tocArticleCellPageNumberTextColorInt = tocArticleCellPageNumberTextColorInt;
    }

    public void setTocArticleCellTitleColorInt(int tocArticleCellTitleColorInt) {
        this.tocArticleCellTitleColorInt = tocArticleCellTitleColorInt;
    }

    /**
     * Last of the table of contents setters; no setter returns this, so calls cannot be chained.
     */
    public void setTocArticleCellAbstractColorInt(int tocArticleCellAbstractColorInt) {
        this.tocArticleCellAbstractColorInt = tocArticleCellAbstractColorInt;
    }
}
