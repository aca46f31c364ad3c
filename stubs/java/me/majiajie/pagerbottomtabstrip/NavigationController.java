package me.majiajie.pagerbottomtabstrip;

/**
 * Stand-in for the bottom tab library's NavigationController, which no registry here serves.
 * MainActivity only declares a field of this type, so the class is empty.
 */
public class NavigationController {
}
