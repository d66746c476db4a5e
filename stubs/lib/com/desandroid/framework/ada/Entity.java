/*
 * Stand-in for the ADA framework's Entity (com.desandroid.framework.ada), which no registry
 * serves: the base of every stored class.
 */
package com.desandroid.framework.ada;

public abstract class Entity {
}
