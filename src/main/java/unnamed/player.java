/*
 * Splits an entry at its last comma into a trimmed name and an integer hand, so the name itself
 * may contain commas.
 */
package unnamed;

/**
 * One player of a team, built from an entry "name,hand" of /playernames.txt; hand 0 bats right
 * handed, 1 left handed.
 */
public class player
{
    String name;
    int hand;

    public player (String entry)
    {
        int comma = entry.lastIndexOf(',');
        name = entry.substring(0, comma).trim();
        hand = Integer.parseInt(entry.substring(comma + 1).trim());
    }
}
