package ad.bridge;

import omidcore.HtmlScriptBuilder;

public final class HtmlScriptInjector {
  /**
   * Delegates to HtmlScriptBuilder.build. The script comes first in the arguments, then the
   * HTML.
   */
  public static String injectScriptContentIntoHtml(
      String jsScriptContent, String htmlContent) {
    return HtmlScriptBuilder.build(jsScriptContent, htmlContent);
  } 
}
