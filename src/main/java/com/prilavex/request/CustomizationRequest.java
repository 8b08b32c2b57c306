/*
 * Carries the reader's colour settings from JavaScript as strings, one per screen element. Gson
 * sets the private fields directly by reflection, so the field names are the JSON keys, and
 * renaming a field makes its key ignored. Nothing here parses or checks the strings; the getters
 * hand them on as received, and give null for any key that was absent. The same names, with or
 * without an Int suffix, appear on ADRDesignParameter's setters, which take ints instead.
 */
package com.prilavex.request;

/**
 * The customization JSON that JavaScript hands to the module. Gson fills each field from the key
 * of the same name; a key left out stays null.
 */
public class CustomizationRequest {
  /**
   * Fields run in alphabetical order of their keys; this first group covers the article screen:
   * bottom menu start and end colours, its text and the next view CTA.
   */
  private String articleScreenBottomMenuBackgroundEndColor;
  private String articleScreenBottomMenuBackgroundStartColor;
  private String articleScreenBottomMenuTextColor;
  private String articleScreenNextViewCTAColor;
  /**
   * Global colours shared by several screens, including the top and bottom menus and the
   * no-bookmark background.
   */
  private String globalBottomMenuBackgroundEndColor;
  private String globalBottomMenuBackgroundStartColor;
  private String globalFirstColor;
  private String globalHighlightedTextColor;
  private String globalNoBookmarkBackgroundColor;
  private String globalSecondColor;
  private String globalTextColor;
  private String globalThirdColor;
  private String globalTopMenuBackgroundColor;
  private String globalTopMenuTextColor;
  private String globalTopMenuUnderlineColor;
  /**
   * The only link colour, and the only one ADRDesignParameter can give back, through
   * getLinksHighlightColor.
   */
  private String linksHighlightColor;
  /**
   * PDF screen colours, with the bookmark text first only because of the alphabetical order.
   */
  private String pdfBookmarkOnTextColor;
  private String pdfScreenArticleCTAAvailableColor;
  private String pdfScreenBackgroundColor;
  private String pdfScreenSeekbarMaxColor;
  private String pdfScreenSeekbarMinColor;
  /**
   * Preferences screen: background and separators.
   */
  private String preferencesBackgroundColor;
  private String preferencesSeparatorsColor;
  /**
   * Table of contents: header states, article cells, separators, background and the bookmarks
   * area.
   */
  private String tocActiveHeaderBackgroundColor;
  private String tocArticleCellAbstractColor;
  private String tocArticleCellCategoryBackgroundColor;
  private String tocArticleCellCategoryTextColor;
  private String tocArticleCellPageNumberTextColor;
  private String tocArticleCellTitleColor;
  private String tocArticleSeparatorColor;
  private String tocBackgroundColor;
  private String tocInactiveHeaderBackgroundColor;
  private String tocMyBookmarksBackgroundColor;

  /**
   * Like every getter here, returns the raw string or null; a caller turning it into a colour int
   * must handle both a null and text that is not a colour.
   */
  public String getArticleScreenBottomMenuBackgroundEndColor() {
    return articleScreenBottomMenuBackgroundEndColor;
  }

  public String getArticleScreenBottomMenuBackgroundStartColor() {
    return articleScreenBottomMenuBackgroundStartColor;
  }

  public String getArticleScreenBottomMenuTextColor() {
    return articleScreenBottomMenuTextColor;
  }

  public String getArticleScreenNextViewCTAColor() {
    return articleScreenNextViewCTAColor;
  }

  public String getGlobalBottomMenuBackgroundEndColor() {
    return globalBottomMenuBackgroundEndColor;
  }

  public String getGlobalBottomMenuBackgroundStartColor() {
    return globalBottomMenuBackgroundStartColor;
  }

  public String getGlobalFirstColor() {
    return globalFirstColor;
  }

  public String getGlobalHighlightedTextColor() {
    return globalHighlightedTextColor;
  }

  public String getGlobalNoBookmarkBackgroundColor() {
    return globalNoBookmarkBackgroundColor;
  }

  public String getGlobalSecondColor() {
    return globalSecondColor;
  }

  public String getGlobalTextColor() {
    return globalTextColor;
  }

  public String getGlobalThirdColor() {
    return globalThirdColor;
  }

  public String getGlobalTopMenuBackgroundColor() {
    return globalTopMenuBackgroundColor;
  }

  public String getGlobalTopMenuTextColor() {
    return globalTopMenuTextColor;
  }

  public String getGlobalTopMenuUnderlineColor() {
    return globalTopMenuUnderlineColor;
  }

  public String getLinksHighlightColor() {
    return linksHighlightColor;
  }

  public String getPdfBookmarkOnTextColor() {
    return pdfBookmarkOnTextColor;
  }

  public String getPdfScreenArticleCTAAvailableColor() {
    return pdfScreenArticleCTAAvailableColor;
  }

  public String getPdfScreenBackgroundColor() {
    return pdfScreenBackgroundColor;
  }

  public String getPdfScreenSeekbarMaxColor() {
    return pdfScreenSeekbarMaxColor;
  }

  public String getPdfScreenSeekbarMinColor() {
    return pdfScreenSeekbarMinColor;
  }

  public String getPreferencesBackgroundColor() {
    return preferencesBackgroundColor;
  }

  public String getPreferencesSeparatorsColor() {
    return preferencesSeparatorsColor;
  }

  public String getTocActiveHeaderBackgroundColor() {
    return tocActiveHeaderBackgroundColor;
  }

  public String getTocArticleCellAbstractColor() {
    return tocArticleCellAbstractColor;
  }

  public String getTocArticleCellCategoryBackgroundColor() {
    return tocArticleCellCategoryBackgroundColor;
  }

  public String getTocArticleCellCategoryTextColor() {
    return tocArticleCellCategoryTextColor;
  }

  public String getTocArticleCellPageNumberTextColor() {
    return tocArticleCellPageNumberTextColor;
  }

  public String getTocArticleCellTitleColor() {
    return tocArticleCellTitleColor;
  }

  public String getTocArticleSeparatorColor() {
    return tocArticleSeparatorColor;
  }

  public String getTocBackgroundColor() {
    return tocBackgroundColor;
  }

  public String getTocInactiveHeaderBackgroundColor() {
    return tocInactiveHeaderBackgroundColor;
  }

  public String getTocMyBookmarksBackgroundColor() {
    return tocMyBookmarksBackgroundColor;
  }
}
