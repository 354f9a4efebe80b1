/* Stand-in for AutoConfig's ConfigData: what a config class implements. */
package me.shedaniel.autoconfig;

/**
 * AutoConfig's ConfigData has a default validatePostLoad method, and this stub has none.
 */
public interface ConfigData {}
