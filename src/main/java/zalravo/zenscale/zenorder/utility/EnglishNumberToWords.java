/*
 * convert rounds to whole paise, spells the whole part through the recursive words, then appends
 * the paise part. words splits n at hundred, thousand, lakh and crore and spells each quotient and
 * remainder again; trim drops the space that a zero remainder leaves.
 */
package zalravo.zenscale.zenorder.utility;

/** An amount in words, Indian grouping: "One Lakh Twenty Thousand and Fifty Paise Only". */
public class EnglishNumberToWords {
    static final String[] ones = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    static final String[] tens = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    static String words(long n) {
        if (n < 20) return ones[(int) n];
        if (n < 100) return (tens[(int) n / 10] + " " + ones[(int) n % 10]).trim();
        if (n < 1000) return (ones[(int) n / 100] + " Hundred " + words(n % 100)).trim();
        if (n < 100000) return (words(n / 1000) + " Thousand " + words(n % 1000)).trim();
        if (n < 10000000) return (words(n / 100000) + " Lakh " + words(n % 100000)).trim();
        return (words(n / 10000000) + " Crore " + words(n % 10000000)).trim();
    }

    public static String convert(float number) {
        // Example: 1.5f gives 150 paise, so "One and Fifty Paise Only"; 0.25f gives 25, under 100,
        // so "Zero and Twenty Five Paise Only". Expects a non-negative amount.
        long paise = Math.round(number * 100.0);
        String text = paise < 100 ? "Zero" : words(paise / 100);
        if (paise % 100 > 0) text += " and " + words(paise % 100) + " Paise";
        return text + " Only";
    }
}
