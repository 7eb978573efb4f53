/*
 * Static checks for user input: whether an email, phone number, password or voucher code matches a
 * fixed format, plus one email check that returns a readable error message instead of a boolean.
 * Every method builds its Pattern on each call and keeps no state. maskingEmail replaces part of
 * an email with asterisks for display.
 */
package com.britevan.dubaiart.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {

    public static boolean validateEmailAddress(String email) {
        // The character classes also admit '-'. The last class admits only letters.
        // The final part must be 2 to 64 characters long.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9\\-\\_\\+\\.]+@[a-zA-Z0-9\\-\\_\\+\\.]+\\.[a-zA-Z]{2,64}");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static String validateEmailAddressError(String email) {
        // Each pattern is tested against one character at a time by getErrorChar. These classes
        // admit letters, digits, '-', '_', '+' and '.'.
        Pattern localPart = Pattern.compile("[a-zA-Z-0-9-\\_\\+\\.]");
        Pattern domainPart = Pattern.compile("[a-zA-Z-0-9-\\_\\+\\.]");
        Pattern tld = Pattern.compile("^[a-zA-Z]$");
        //email should look like this "stam@stam.stam"

        if (email.contains("@")) {
            // String.split drops trailing empty strings, so "abc@" gives one part and the
            // after-the-sign message, while "@abc" gives two parts with an empty local part that
            // passes the character check.
            String[] split = email.split("@");
            if (split.length > 2) {
                return "you can only have one \"@\" sign!";
            } else if (split.length < 2) {
                return "you should write something after the \"@\" sign";
            }

            String local = split[0];
            String domain = split[1];

            if (getErrorChar(localPart, local).isEmpty()) {
                if (domain.lastIndexOf(".") != -1) {
                    // split the domain at its last dot
                    split = new String[]{domain.substring(0, domain.lastIndexOf(".")), domain.substring(domain.lastIndexOf(".") + 1)};

                    String domain_name = split[0];
                    String top_domain = split[1];

                    if (!getErrorChar(domainPart, domain_name).isEmpty()) {
                        return getErrorChar(domainPart, domain_name);
                    } else if ((top_domain.length() < 2) || top_domain.length() > 3) {
                        return "email must be 2-3 chars after latest \".\" !";
                    } else {
                        if (!getErrorChar(tld, top_domain).isEmpty()) {
                            return getErrorChar(tld, top_domain);

                        } else {
                            // Reached when every check above passes, so the method always returns
                            // a non-empty message, never an empty string.
                            return "unknown reason";
                        }
                    }
                } else {
                    return "email is missing \".\" sign in the domain part!";
                }
            } else {
                return getErrorChar(localPart, local);
            }
        } else {

            return "email is missing \"@\" sign!";
        }

    }

    /**
     * Returns a message naming the first character that fails the single-character pattern, or ""
     * when all characters pass or the input is empty.
     */
    private static String getErrorChar(Pattern p, String inputString) {
        char[] chars = inputString.toCharArray();
        for (char c : chars) {
            String s = String.valueOf(c);
            if (!p.matcher(s).matches()) {
                return "\"" + s + "\"" + " is not legal char";
            }
        }
        return "";
    }


    public static boolean validateMobileNumber(String mobileNumber) {
        // Phone number regex
        Pattern pattern = Pattern.compile("^[-+]?\\d+$");
        Matcher matcher = pattern.matcher(mobileNumber);
        return matcher.matches();
    }

    public static boolean validatePassword(String password) {
        // The lookaheads require at least one digit, at least one letter or '-', and no
        // whitespace, with six or more characters overall: "abc123" passes, "abcdef" and "abc 123"
        // fail.
        Pattern pattern = Pattern.compile("^(?=.*[0-9])(?=.*[A-Z-a-z])(?=\\S+$).{6,}$");
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public static boolean hasLetter(String password) {
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        Matcher matcher = pattern.matcher(password);
        // find() succeeds if any single character matches, wherever it is in the string.
        return matcher.find();
    }

    public static boolean hasDigit(String password) {
        Pattern pattern = Pattern.compile("[0-9]");
        Matcher matcher = pattern.matcher(password);
        return matcher.find();
    }

    public static boolean hasSymbol(String password) {
        return true;
    }

    public static boolean validVoucherCode(String voucherCode) {
        Pattern international = Pattern.compile("^[A-Z]{2,3}+_+[0-9a-zA-Z]{6}$");
        Matcher matchInternational = international.matcher(voucherCode);
        Pattern complementry = Pattern.compile("^[0-9a-zA-Z]+_+[A-Z]{2,3}$");
        Matcher matchComplementry = complementry.matcher(voucherCode);
        Pattern corporate = Pattern.compile("^[0-9a-zA-Z]+_+[A-Z]{2,3}+_+[0-9a-zA-Z]{6}$");
        Matcher matchCorporate = corporate.matcher(voucherCode);

        // The result depends only on the length: "AB" gives true, "A" gives false.
        return (voucherCode.length() >= 2);
    }


    public static String maskingEmail(String email) {

        return email.replaceAll("(?<=.{3})[^@\\n](?=[^@\\n]*?[^@\\n]@)|(?:(?<=@.)|(?!^)\\G(?=[^@\\n]*$)).(?=.*[^.@\\n]\\.)", "*");
    }
}
