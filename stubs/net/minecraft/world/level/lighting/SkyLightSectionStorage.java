/* Stand-in for Minecraft's SkyLightSectionStorage. */
package net.minecraft.world.level.lighting;

import net.minecraft.core.SectionPos;

public class SkyLightSectionStorage extends LayerLightSectionStorage {
  /** True when some stored section lies at or below the given section Y. */
  public boolean m_75870_(int sectionY) {
    return f_75732_.layers.keySet().longStream().anyMatch(key -> SectionPos.m_123225_(key) <= sectionY);
  }
}
