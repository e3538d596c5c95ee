/*
 * Resolves line and section spacing from a StyleBean, using screen-size defaults wherever the bean
 * holds exactly -1. As in LayoutConfig, the private constructor rewrites the static defaults each
 * time load() runs. These include the public paragraph, header, footer and title spacings, so
 * those statics reflect the latest screen-size check.
 */
package app.reader.config;

import com.torbedor.component.reader.browser.control.bean.StyleBean;
import com.torbedor.read.api.util.Device;

public class SpaceConfig {
  public float lineSpace;
  public float sectSpace;
  public static float defaultParagraphSpace = 0.1f;
  public static float defaultHeaderSpace = 1.0f;
  public static float defaultFooterSpace = 0.3f;
  public static float defaultTitleSpace = 1.2f;

  private static float defaultLineSpace = 0.22f;
  private static float defaultSectSpace = 0.5f;

  // 每次创建时按屏幕尺寸重设默认值
  private SpaceConfig() {
      // TEN raises line and section defaults to 0.4 and 1.0. SEVEN differs from the default branch
      // only in header space, 0.8 instead of 1.0.
      switch (Device.getScreenInch()){
        case SEVEN:
          defaultLineSpace = 0.22f;
          defaultSectSpace = 0.5f;
          defaultParagraphSpace = 0.1f;
          defaultHeaderSpace = 0.8f;
          defaultFooterSpace = 0.3f;
          defaultTitleSpace = 1.2f;
          break;
        case TEN:
          defaultLineSpace = 0.4f;
          defaultSectSpace = 1.0f;
          defaultParagraphSpace = 0.1f;
          defaultHeaderSpace = 1.0f;
          defaultFooterSpace = 0.3f;
          defaultTitleSpace = 1.2f;
          break;
        default:
          defaultLineSpace = 0.22f;
          defaultSectSpace = 0.5f;
          defaultParagraphSpace = 0.1f;
          defaultHeaderSpace = 1.0f;
          defaultFooterSpace = 0.3f;
          defaultTitleSpace = 1.2f;
      }
  }

  public static SpaceConfig load(StyleBean styleBean){
    SpaceConfig spaceConfig = new SpaceConfig();
    // Only exactly -1 triggers the fallback: on a ten-inch device a bean line space of -1 yields
    // 0.4, while 0 is kept as 0.
    spaceConfig.lineSpace = styleBean.getLineSpace() == -1.0f ? defaultLineSpace : styleBean.getLineSpace();
    spaceConfig.sectSpace = styleBean.getSectSpace() == -1.0f ? defaultSectSpace : styleBean.getSectSpace();
    return spaceConfig;
  }

  public void setLineSpace(float lineSpace) {
    this.lineSpace = lineSpace;
  }

  public void setSectSpace(float sectSpace) {
    this.sectSpace = sectSpace;
  }
}
