package gbs.rizki.fungsi;

/**
 * Told by FungsiCekPeriode whether the branch has an open period.
 */
public interface InterfaceCekPeriode {
    void initSelesaiCekPeriode(boolean selesai);
}
