/*
 * Turns a figure's jump lines into an undirected graph of cells and finds the shortest chain of
 * hops between two of them. Each cell is coded as x + y * 8, so (3, 2) becomes 19 and decodes back
 * through % 8 and / 8. The constructor stores unit-weight edges in adjacency, indexed by each
 * code's position in vertices, and findPath runs a Dijkstra search over it, returning the hops as
 * Moves.
 */
package com.norvinor.corners.core;

import com.norvinor.corners.core.figures.Move;

import java.util.ArrayList;
import java.util.List;

public class PathGraph {
    /**
     * Stays null when there are no lines; 9999999 marks a missing edge and 1 a hop.
     */
    public int[][] adjacency = null;
    /**
     * Distinct cell codes in first-seen order; a code's position here is its row and column in
     * adjacency.
     */
    List<Integer> vertices = new ArrayList<>();

    public PathGraph(List<Move> lines) {
        if (lines.size() < 1) {
            return;
        }
        int[] fromCodes = new int[lines.size()];
        int[] toCodes = new int[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            fromCodes[i] = lines.get(i).getFrom().getX()
                    + lines.get(i).getFrom().getY() * 8;
            toCodes[i] = lines.get(i).getTo().getX()
                    + lines.get(i).getTo().getY() * 8;
            // contains keeps each cell once even when several lines end on it.
            if (!vertices.contains(fromCodes[i])) {
                vertices.add(fromCodes[i]);
            }
            if (!vertices.contains(toCodes[i])) {
                vertices.add(toCodes[i]);
            }
        }

        int vertexCount = vertices.size();
        adjacency = new int[vertexCount][vertexCount];

        for (int i = 0; i < adjacency.length; i++) {
            for (int j = 0; j < adjacency.length; j++) {
                adjacency[i][j] = 9999999;
            }
        }

        for (int i = 0; i < lines.size(); i++) {
            int fromI = (lines.get(i).getFrom().getX())
                    + (lines.get(i).getFrom().getY() * 8);
            int toI = (lines.get(i).getTo().getX())
                    + (lines.get(i).getTo().getY() * 8);
            // Every ordered pair of lines is checked for a shared end; a lone line with no
            // neighbor adds no edge.
            for (int j = 0; j < lines.size(); j++) {
                if (i == j) {
                    continue;
                }
                int fromJ = (lines.get(j).getFrom().getX())
                        + (lines.get(j).getFrom().getY() * 8);
                int toJ = (lines.get(j).getTo().getX())
                        + (lines.get(j).getTo().getY() * 8);
                // fromValue is the cell shared by both lines, midValue and toValue are their other ends
                int midValue = -1, toValue = -1, fromValue = -1;

                // Later tests overwrite earlier ones. For lines (0,0)-(2,0) and (2,0)-(2,2), with
                // codes 0-2 and 2-18, toI == fromJ gives shared cell 2, so edges 2-0 and 2-18 are
                // set.
                if (fromI == fromJ) {
                    fromValue = fromI;
                    midValue = toI;
                    toValue = toJ;
                }
                if (toI == fromJ) {
                    fromValue = toI;
                    midValue = fromI;
                    toValue = toJ;
                }
                if (fromI == toJ) {
                    fromValue = fromI;
                    midValue = toI;
                    toValue = fromJ;
                }
                if (toI == toJ) {
                    fromValue = toI;
                    midValue = fromI;
                    toValue = fromJ;
                }

                // fromValue stays -1 when the two lines share no cell.
                if (fromValue >= 0) {
                    int fromNum = -1, midNum = -1, toNum = -1;
                    // Looks up the adjacency rows for the three codes; all are found, since every
                    // endpoint was added to vertices.
                    for (int k = 0; k < vertices.size(); k++) {
                        if (vertices.get(k) == fromValue) {
                            fromNum = k;
                        }
                        if (vertices.get(k) == midValue) {
                            midNum = k;
                        }
                        if (vertices.get(k) == toValue) {
                            toNum = k;
                        }
                    }
                    if (fromNum >= 0) {
                        // Edges go both ways between the shared cell and each outer end; the two
                        // outer ends are not linked to each other.
                        adjacency[fromNum][midNum] = 1;
                        adjacency[fromNum][toNum] = 1;
                        adjacency[midNum][fromNum] = 1;
                        adjacency[toNum][fromNum] = 1;
                    }
                }
            }
        }
    }

    public List<Move> findPath(int x1, int y1, int x2, int y2) {
        List<Integer> pathCodes = new ArrayList<>();
        List<Move> output = new ArrayList<>();
        // With no lines there is no graph, so the path is empty.
        if (adjacency == null) return output;
        if (adjacency.length < 1) return output;
        int vertexCount = adjacency.length;
        int fromI = (x1) + (y1 * 8);
        int toI = (x2) + (y2 * 8);

        // Both cells must be vertices: a start left at -1 makes the pr write below throw, since an
        // array cannot be indexed with -1.
        int fromV = -1, toV = -1;

        for (int i = 0; i < vertices.size(); i++) { // находим номера вершин
            if (fromI == vertices.get(i)) {
                fromV = i;
            }
            if (toI == vertices.get(i)) {
                toV = i;
            }
        }

        int[] pr = new int[vertexCount]; // массив предшественников
        int[] d = new int[vertexCount]; // массив расстояний
        int[] v = new int[vertexCount]; // посещенные вершины
        int temp, mindex, min, beginindex; // переменые для поиска

        // Инициализация вершин
        for (int i = 0; i < vertexCount; i++) {
            d[i] = 999999;
            v[i] = 0;
        }
        // Начальные значения
        beginindex = fromV;
        pr[beginindex] = -1;
        d[beginindex] = 0;
        temp = beginindex;
        v[beginindex] = 1;
        do {// Шаг алгоритма
            beginindex = temp;
            for (int i = 0; i < vertexCount; i++) {
                // Relaxes the neighbors of the vertex just visited; with every edge weighing 1, d
                // counts hops.
                if ((v[i] == 0) && (d[i] > d[beginindex] + adjacency[beginindex][i])) {

                    d[i] = d[beginindex] + adjacency[beginindex][i];
                    pr[i] = beginindex;
                }
            }
            min = 9999999;
            // temp falls back to vertex 0 when no unvisited vertex is closer than 9999999.
            temp = 0;

            for (int i = 0; i < vertexCount; i++) { // Поиск минимального расстояния
                if ((v[i] == 0) && (d[i] < min)) {
                    min = d[i];
                    temp = i;
                }
            }

            beginindex = temp;
            v[beginindex] = 1; // Пометка вершины

            // min stays 9999999 only when no unvisited vertex is left; vertex 0 may be any cell.
        } while (beginindex != toV && min != 9999999);

        // pr[fromV] is -1, so the walk also ends at the start through mindex >= 0.
        mindex = toV;
        int i = 0;
        // Walks predecessors from the target back to the start; the counter caps the walk at
        // vertices.size() + 1 steps.
        while (mindex != fromV && mindex >= 0)// Восстановление пути
        {
            pathCodes.add(vertices.get(mindex));
            mindex = pr[mindex];
            if (i > vertices.size()) {
                break;
            }
            i++;

        }

        // pathCodes runs target-first, so the list of Moves does too; each Move goes from the
        // cell nearer the start to the cell nearer the target.
        pathCodes.add(vertices.get(fromV));
        // For the path 0, 2, 18, pathCodes is [18, 2, 0], giving the Moves (2,0)-(2,2) then
        // (0,0)-(2,0).
        for (i = 1; i < pathCodes.size(); i++) {
            output.add(new Move(pathCodes.get(i) % 8, pathCodes.get(i) / 8,
                    pathCodes.get(i - 1) % 8, pathCodes.get(i - 1) / 8));

        }

        return output;

    }
}
