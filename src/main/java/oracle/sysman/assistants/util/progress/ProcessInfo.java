package oracle.sysman.assistants.util.progress;

import oracle.ewt.event.KeyStroke;

/**
 * Result of parsing a label: the mnemonic index (-1 for none) and the accelerator (null for none).
 */
class ProcessInfo
{
    int       m_index;
    KeyStroke m_stroke;

    ProcessInfo(int index, KeyStroke stroke) {
        m_index = index;
        m_stroke = stroke;
    }
}
